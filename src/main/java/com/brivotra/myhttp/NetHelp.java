/*
 * Reports connectivity from the active network: false when there is none, otherwise whether it is
 * currently connected.
 */
package com.brivotra.myhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridania.app.AppApplication;

public class NetHelp {

	/** 是否连着网 */
	public static boolean isNetworkConn() {
		ConnectivityManager manager = (ConnectivityManager) AppApplication.getMyContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
