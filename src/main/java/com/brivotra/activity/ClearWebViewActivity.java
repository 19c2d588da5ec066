/*
 * Loads the page named by the URL extra in a WebView with JavaScript enabled, then waits for that
 * page to call clearweb.returnResult with a JSON string. The string goes back to the caller as the
 * return extra, with RESULT_OK. initAll runs the BaseActivity hooks in order, so the views exist
 * before initData sets up the WebView. The back key steps through web history before it closes the
 * screen.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 网页(第三方登录页): 页面结束登录时调用 window.clearweb.returnResult(json),
 * 把 json 作为 "return" 交回给启动它的界面
 */
public class ClearWebViewActivity extends BaseActivity {
	private TopTitleView myTopBar;
	private WebView clear_webview;
	/**
	 * Both fields start empty but become null when the intent lacks the extra, so they are only
	 * used after the isEmpty checks below.
	 */
	private String url = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_webview_activity);
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("title");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		clear_webview = (WebView) findViewById(R.id.clear_webview);
	}

	@Override
	public void initViewData() {
		if (!StringUtils.isEmpty(title)) {
			myTopBar.top_title.setText(title);
		}
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void initData() {
		WebSettings settings = clear_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The page reaches ClearWebJs as window.clearweb. It is added before loadUrl so that the
		// first page loaded can see it.
		clear_webview.addJavascriptInterface(new ClearWebJs(), "clearweb");
		clear_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every link itself, so the whole login flow
				// stays inside this screen.
				return false;
			}
		});
		clear_webview.setWebChromeClient(new WebChromeClient());
		if (!StringUtils.isEmpty(url)) {
			clear_webview.loadUrl(url);
		}
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page first, and only closes the activity once there is no
		// history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && clear_webview.canGoBack()) {
			clear_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before super.onDestroy so it is released while the activity is
		// still intact.
		clear_webview.destroy();
		super.onDestroy();
	}

	class ClearWebJs {
		// 页面登录结束, 交回结果
		@JavascriptInterface
		public void returnResult(final String json) {
			// JavaScript calls arrive on a WebView thread rather than the main thread, so setting
			// the result and finishing are posted to the main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.putExtra("return", json);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}
}
