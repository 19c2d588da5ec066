/*
 * Info logging; "" + msg logs a null message as the text "null".
 */
package com.httpApi;

import android.util.Log;

/** 调试日志 */
public class XYLog {

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}
}
