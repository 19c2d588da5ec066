package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK's UMSsoHandler, which takes a platform's answer to a single sign-on.
 * No sign-on is ever started here (SocializeConfig hands out no handler), so there is nothing to take.
 */
public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
