package com.brivotra.webjs;

import android.app.Activity;
import android.webkit.WebView;

/** 网页共用的 js 接口, 以 "commonjs" 加到 WebView 上 */
public class Common_js {
	private Activity activity;
	private WebView webView;

	public Common_js(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
}
