/*
 * Holds one Context and uses it for short toasts and for message dialogs whose only button closes
 * the dialog and does nothing else.
 */
package com.brivotra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class Toast_Dialog_My {
	private Context context;

	public Toast_Dialog_My(Context context) {
		this.context = context;
	}

	public void toshow(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 要点确定的提示 */
	public void toDialog(String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
