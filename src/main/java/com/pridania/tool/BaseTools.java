/*
 * Returns the display width in pixels from the activity's DisplayMetrics.
 */
package com.pridania.tool;

import android.app.Activity;

public class BaseTools {

	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
