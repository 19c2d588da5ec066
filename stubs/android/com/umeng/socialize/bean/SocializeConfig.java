package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's SocializeConfig (what UMSocialService.getConfig() returns). No
 * platform's single sign-on is set up here, so there is no SSO handler for any request code.
 */
public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
