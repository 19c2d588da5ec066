/*
 * Hands a URL string to whatever app handles ACTION_VIEW. A failure, such as no matching app, is
 * caught and only printed.
 */
package com.Tools.openFileOutSide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** 用外部的应用 (浏览器等) 打开网址或文件 */
public class OpenFile {

	public static void openFile(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
