package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent. The Umeng statistics cloud can't be had here, so
 * page and session events are taken and recorded nowhere.
 */
public class MobclickAgent {

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onPause(Context context) {
	}
}
