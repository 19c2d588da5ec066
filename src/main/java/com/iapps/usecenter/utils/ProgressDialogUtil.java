/*
 * Static shortcut that dismisses the shared DialogUtil loading dialog.
 */
package com.iapps.usecenter.utils;

import com.iapps.convinient.util.DialogUtil;

public class ProgressDialogUtil {

	/** 关掉加载中的对话框 */
	public static void stopProgressBar() {
		DialogUtil.getInstance().dismiss();
	}
}
