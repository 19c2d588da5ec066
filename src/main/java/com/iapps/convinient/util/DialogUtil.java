/*
 * Keeps one non-cancelable progress dialog together with the context it was built with.
 */
package com.iapps.convinient.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** 整个应用共用一个"加载中"的对话框 */
public class DialogUtil {
	private static DialogUtil instance;
	private Dialog loadDialog;
	private Context dialogContext;

	public static synchronized DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	public Dialog getLoadDialog(Context context) {
		// Contexts are compared by identity, so a different Activity gets a new dialog. The old
		// one is dismissed first so it is not left on screen.
		if (loadDialog == null || dialogContext != context) {
			dismiss();
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			// Back cannot close it, so every show needs a matching dismiss.
			dialog.setCancelable(false);
			loadDialog = dialog;
			dialogContext = context;
		}
		return loadDialog;
	}

	public Dialog getDialog(Context context) {
		return getLoadDialog(context);
	}

	public void dismiss() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}
