/*
 * Shows a web page of news in a WebView and bridges its comment button to a native comment screen.
 * The page calls yuedu.pinlun, which opens YueDu_PinLun_SendActivity for a result. When that
 * screen returns with result code 111, its jsName and content extras are run back in the page as a
 * JavaScript call.
 */
package com.melmevio.index_mode.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.URLApiInfo;
import com.melmevio.index_mode.activity.YueDu_PinLun_SendActivity;
import com.melmevio.index_mode.entity.Top_nav_bean;

/**
 * 首页的"头条"页 (或顶部导航的一个栏目): 网页显示新闻和评论; 网页里点评论时通过 yuedu.pinlun 打开评论界面,
 * 发出的评论交给服务器指定的 js 函数
 */
public class YueDuFragment extends Fragment {
	private boolean isTouTiao;
	private Top_nav_bean topNavBean;
	private WebView webView;

	/**
	 * Both setters must be called before onCreateView, because the URL is built only there.
	 */
	public void setIsTouTiao(boolean isTouTiao) {
		this.isTouTiao = isTouTiao;
	}

	public void setTopNavBean(Top_nav_bean topNavBean) {
		this.topNavBean = topNavBean;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Exposes PinLun to the page under the name yuedu. This works only because JavaScript is
		// enabled on the line above.
		webView.addJavascriptInterface(new PinLun(), "yuedu");
		// The category is added only when this is not the headline tab and a nav bean is set. For
		// example, a bean id of "7" appends "&catid=7". Otherwise the base URL is loaded as it
		// stands.
		webView.loadUrl(URLApiInfo.toutiao + (isTouTiao || topNavBean == null ? "" : "&catid=" + topNavBean.getId()));
		return webView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 111 is acted on, and the request code is not checked.
		if (resultCode == 111) {
			// The content is inserted without quoting, so it must already be a valid JavaScript
			// argument. For example, jsName "f" with content {"a":1} runs f({"a":1}).
			webView.loadUrl("javascript:" + data.getStringExtra("jsName") + "(" + data.getStringExtra("content") + ")");
		}
	}

	/** 网页里的评论按钮: 评论文章 aid, 或回复评论 pid (它的作者 userName) */
	public class PinLun {
		@JavascriptInterface
		public void pinlun(final String aid, final String pid, final String userName) {
			// JavascriptInterface methods are called on a WebView background thread, so starting
			// the activity is posted to the UI thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					startActivityForResult(new Intent(getActivity(), YueDu_PinLun_SendActivity.class).putExtra("aid", aid)
							.putExtra("pid", pid).putExtra("userName", userName), 111);
				}
			});
		}
	}
}
