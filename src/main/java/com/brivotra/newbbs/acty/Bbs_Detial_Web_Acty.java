/*
 * Shows one forum thread as a web page. onCreate reads the thread id and title from the launching
 * Intent before calling initAll, so the init methods can use them. initData appends the id to the
 * thread URL and loads it with the auth headers, and links clicked inside the page open in the
 * same view.
 */
package com.brivotra.newbbs.acty;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.ContentData;
import com.melmevio.mineviews.ProgressWebView;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;

/**
 * 论坛帖子详情 (网页): extras tid (int), name (标题)
 */
public class Bbs_Detial_Web_Acty extends BaseActivity {
	private TopTitleView myTopBar;
	private ProgressWebView webView;
	private int tid;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_detial_web_acty);
		// A missing tid becomes 0, and that 0 is still appended to the URL.
		tid = getIntent().getIntExtra("tid", 0);
		name = getIntent().getStringExtra("name");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		webView = (ProgressWebView) findViewById(R.id.webView);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText(name == null ? "帖子详情" : name);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the link in this WebView; loadWebPage adds the auth headers
				// only for forum-host links.
				ContentData.loadWebPage(view, url);
				return true;
			}
		});
		webView.loadUrl(URLApiInfo.bbsViewthread + tid, ContentData.setWebHead());
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
