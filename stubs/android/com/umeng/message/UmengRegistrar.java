package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's UmengRegistrar. The Umeng push cloud can't be had here, so this
 * device is never registered with it: there is no registration id.
 */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
