/*
 * Logging out of chat only delegates to ContentData.exitLbs.
 */
package com.brivotra.near.chatting;

import com.brivotra.utils.ContentData;

/** 即时通讯的登录状态 */
public class SDKCoreHelper {

	/** 退出即时通讯 */
	public static void tologout() {
		ContentData.exitLbs();
	}
}
