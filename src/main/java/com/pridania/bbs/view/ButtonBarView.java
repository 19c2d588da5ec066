/*
 * Custom title bar that inflates buttonbarview into itself and exposes its child views as public
 * fields, so the hosting screen sets actions and icons directly. The constructor registers the bar
 * as the click listener on the back, refresh, top, bottom and switch buttons. onClick matches no
 * id, so those clicks do nothing unless a caller replaces the listener. The page spinner, page
 * text, checked image and the two floor-owner images get no listener here.
 */
package com.pridania.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mocuz.daxinyang.R;

public class ButtonBarView extends RelativeLayout implements View.OnClickListener{
	public ImageView title_btn_left;
	public ImageView title_btn_refsh;
	public ImageView title_btn_top;
	public Spinner title_btn_page;
	public TextView title_text_page;
	public ImageView title_btn_buttom;
	public ImageView title_btn_left_right;
	public ImageView title_gary_checked;
	public ImageView louzhucheckinput;
	public ImageView louzhucheckout;
	
	public ButtonBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views to the bar, which lets the
		// findViewById calls below find them.
		mInflater.inflate(R.layout.buttonbarview, this);
		//返回
		title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
		//刷新
		title_btn_refsh = (ImageView) findViewById(R.id.title_btn_refsh);
		//顶部
		title_btn_top = (ImageView) findViewById(R.id.title_btn_top);
		//多页
		title_btn_page = (Spinner) findViewById(R.id.title_spinner_page);
		title_text_page = (TextView) findViewById(R.id.title_text_page);
		//底部
		title_btn_buttom = (ImageView) findViewById(R.id.title_btn_buttom);
		//切换
		title_btn_left_right = (ImageView) findViewById(R.id.title_btn_left_right);
		title_gary_checked = (ImageView) findViewById(R.id.title_gary_checked);
		//楼主
		louzhucheckinput = (ImageView) findViewById(R.id.louzhucheck);
		louzhucheckout = (ImageView) findViewById(R.id.louzhucheck_canel);
		
		title_btn_left.setOnClickListener(this);
		title_btn_refsh.setOnClickListener(this);
		title_btn_top.setOnClickListener(this);
		title_btn_buttom.setOnClickListener(this);
		title_btn_left_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// clicks are not handled here
		switch (v.getId()) {
		default:
			break;
		}
	}
	public void setpageText(String text){
	}
	public void setpopImg(int id){
		// Swaps the back button's icon for the given drawable resource id; setrefshImg does the
		// same for the refresh button.
		title_btn_left.setImageResource(id);
	}
	
	public void setrefshImg(int id){
		title_btn_refsh.setImageResource(id);
	}
}
