/*
 * Shows a confirm dialog as soon as it is built. The constructor calls show, which runs onCreate
 * to inflate the layout and look up the title, the content, the optional select view and the two
 * buttons. Each button closes the dialog first, then calls the matching CallBackDialog method with
 * an empty string if a callback was set.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.mocuz.daxinyang.R;

/**
 * 确认对话框: 标题, 内容, 确定/取消 (构造时即显示)
 */
public class Game_DelApk_Dialog extends Dialog{

	public TextView msg_title;
	private TextView msg_content;
	// 同时删除安装包 (调用者可隐藏)
	private View msg_select;
	// 确认，取消
	private TextView ye_btn, no_btn;
	// 回调
	private CallBackDialog callBackDialog;

	/**
	 * May be set after construction, since it is read only when a button is clicked.
	 */
	public void setCallBackDialog(CallBackDialog callBackDialog) {
		this.callBackDialog = callBackDialog;
	}

	public void setMyTitile(String myTitile) {
		msg_title.setText(myTitile);
	}

	public void setMyContent(String myContent) {
		msg_content.setText(myContent);
	}

	public View getMsg_select() {
		return msg_select;
	}

	public Game_DelApk_Dialog(Context context, int theme) {
		super(context, theme);
		// show runs onCreate here, so the views exist once the constructor returns, and
		// setMyTitile, setMyContent and getMsg_select work right after new.
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.game_delapk_dialog, null);

		// WRAP_CONTENT on both sides sizes the window to fit the layout.
		this.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		msg_title = (TextView) view.findViewById(R.id.msg_title);
		msg_content = (TextView) view.findViewById(R.id.msg_content);
		msg_select = view.findViewById(R.id.msg_select);
		ye_btn = (TextView) view.findViewById(R.id.ye_btn);
		no_btn = (TextView) view.findViewById(R.id.no_btn);

		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// With no callback set, the buttons only close the dialog.
				if (callBackDialog != null) {
					callBackDialog.yes_btn("");
				}
			}
		});

		no_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callBackDialog != null) {
					callBackDialog.no_btn("");
				}
			}
		});

	}

}
