package com.yuntongxun.ecsdk.platformtools;

/**
 * Stand-in for Yuntongxun ECSDK's ECHandlerHelper, the SDK's helper that runs work off the main thread: each
 * runnable runs on a new background thread.
 */
public class ECHandlerHelper {

	public void postRunnOnThead(Runnable runnable) {
		new Thread(runnable).start();
	}
}
