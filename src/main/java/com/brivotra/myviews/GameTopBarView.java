/*
 * Game-screen title bar inflated from game_topbar. It reads its title from the TopBarCommonView
 * styleable and exposes its views as public fields for the screen to fill. Tapping the back area
 * closes the hosting Activity. Both constructors take an AttributeSet, as used when the view is
 * inflated from XML.
 */
package com.brivotra.myviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;

/**
 * 游戏专用觅友TopBar
 */
public class GameTopBarView extends LinearLayout implements View.OnClickListener {

	public TextView top_title, txt_two, game_nums;
	public LinearLayout tv_back, lay_two;
    public FrameLayout lay_one;
	public Context context;

	public GameTopBarView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context, attr);
	}

	@SuppressLint("NewApi")
	public GameTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.game_topbar, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommonView);
		// Index 0 of the TopBarCommonView styleable is the title; an empty value keeps the
		// layout's default text.
		String title_name = typedArray.getString(0);
		tv_back = (LinearLayout) findViewById(R.id.tv_back);
		top_title = (TextView) findViewById(R.id.tv_title);
		lay_one = (FrameLayout) findViewById(R.id.lay_one);
		game_nums = (TextView) findViewById(R.id.game_nums);
		lay_two = (LinearLayout) findViewById(R.id.lay_two);
		txt_two = (TextView) findViewById(R.id.txt_two);
		tv_back.setOnClickListener(this);

		if (!StringUtils.isEmpty(title_name)) {
			top_title.setText(title_name);
		}
	}
	
	/**
	 * The second button area lay_one is shown only through this call.
	 */
	public void showTwoBtn(){
		lay_one.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				// The cast fails when the view was not created with an Activity; the exception is
				// caught and the tap does nothing.
				try {
					((Activity)context).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

}
