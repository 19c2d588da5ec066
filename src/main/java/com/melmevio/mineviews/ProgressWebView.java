/*
 * Adds a thin horizontal progress bar as a child view pinned to the top of the page. A
 * WebChromeClient updates it as pages load, and onScrollChanged keeps it at the top as the page
 * scrolls. A WebChromeClient set by a caller replaces the built-in one, and the bar then stops
 * updating.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** 顶部带一条细进度条的 WebView, 已打开 JavaScript (网页要调 addJavascriptInterface 加的对象) */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setMax(100);
		// 3dp in pixels. For example, a density of 2.0 gives 6 px.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// These are WebView's absolute-layout params, so x and y place the bar at an offset within
		// the page.
		addView(progressbar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// 调用方没有设 WebChromeClient 时也显示进度
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows it again, so a new page load
				// brings it back.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}

	// 进度条跟着页面滚动停在顶部
	@SuppressWarnings("deprecation")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (progressbar != null) {
			LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
			// The bar is moved to the current scroll offset, so it stays at the top of the visible
			// area instead of scrolling away.
			lp.x = l;
			lp.y = t;
			progressbar.setLayoutParams(lp);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
