/*
 * Sets all four texts once in the constructor; no button has a listener until the caller adds one.
 */
package com.iapps.groupon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mocuz.daxinyang.R;

/**
 * 确认对话框: 标题, 内容, 确定 (ds_btn_okBtn) / 取消 (ds_btn_cancel), 按钮的动作由调用者设
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, String title, String msg, String okText, String cancelText) {
		super(context, R.style.teams_dialog);
		setContentView(R.layout.mydialog_layout);
		((TextView) findViewById(R.id.ds_title)).setText(title);
		((TextView) findViewById(R.id.ds_msg)).setText(msg);
		((TextView) findViewById(R.id.ds_btn_okBtn)).setText(okText);
		((TextView) findViewById(R.id.ds_btn_cancel)).setText(cancelText);
	}

	/**
	 * viewId names a view in mydialog_layout, such as R.id.ds_btn_okBtn. The listener must dismiss
	 * the dialog itself if it should close.
	 */
	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		findViewById(viewId).setOnClickListener(listener);
	}
}
