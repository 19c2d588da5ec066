/*
 * Shows one forum thread in a WebView and routes taps on its links. Phone links go to the system,
 * post and edit links open the native PostThreadActy, and all other links load in the same view
 * through ContentData.loadWebPage. A shared loading dialog is shown before the first load and
 * dismissed whenever a page finishes or the activity ends. When PostThreadActy returns,
 * onActivityResult may reload the page.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.iapps.convinient.util.DialogUtil;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

/**
 * 帖子详情: 网页显示帖子 tid; 有 page、view_pid 时打开那一页并跳到那一楼
 */
public class BbsPostDetailActy extends BaseActivity {
	private static final int POST = 1;
	private TopTitleView myTopBar;
	private WebView mWebView;
	private String tid;
	private String titleText;
	private String viewPid;
	private String page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_post_detail_acty);
		// Any of these extras may be null. In that case page and view_pid are left out of the URL
		// and the title falls back to a fixed text, but tid is appended as it is.
		tid = getIntent().getStringExtra("tid");
		titleText = getIntent().getStringExtra("name");
		viewPid = getIntent().getStringExtra("view_pid");
		page = getIntent().getStringExtra("page");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		mWebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(titleText)) {
			myTopBar.top_title.setText("帖子详情");
		} else {
			myTopBar.top_title.setText(titleText);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri link = Uri.parse(url);
				// tel: links open through ACTION_VIEW. isHierarchical is checked before
				// getQueryParameter because that call throws on opaque URIs such as mailto:.
				if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_VIEW, link));
				} else if (link.isHierarchical() && "post".equals(link.getQueryParameter("mod"))) {
					post(link, view.getTitle());
				} else {
					ContentData.loadWebPage(view, url);
				}
				// Returning true for every URL means the WebView never follows a link by itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.getInstance().dismiss();
			}
		});
		DialogUtil.getInstance().getLoadDialog(context).show();
		mWebView.loadUrl(getThreadUrl(), ContentData.setWebHead());
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}

	/** 回复帖子 (repquote: 回复的楼) 或编辑自己的楼 (action edit, isrep: 回复楼), 未登录先登录 */
	private void post(Uri link, String subject) {
		if (!ContentData.isLogin()) {
			LoginActivity.startMine(this, null);
			return;
		}
		Intent intent = new Intent(context, PostThreadActy.class);
		// An edit link's fid, tid and pid are passed as efid, etid and epid, with isrep as a
		// boolean. Any other post link is treated as a reply, with repquote passed as the quoted
		// floor's pid.
		if ("edit".equals(link.getQueryParameter("action"))) {
			intent.putExtra("efid", link.getQueryParameter("fid"));
			intent.putExtra("etid", link.getQueryParameter("tid"));
			intent.putExtra("epid", link.getQueryParameter("pid"));
			intent.putExtra("isrep", "1".equals(link.getQueryParameter("isrep")));
		} else {
			intent.putExtra("tid", link.getQueryParameter("tid"));
			intent.putExtra("titile", subject);
			intent.putExtra("pid", link.getQueryParameter("repquote"));
		}
		startActivityForResult(intent, POST);
	}

	/** 回复 (0) 或编辑 (RESULT_OK) 后重新加载; 待审核 (888) 不变 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is the value of RESULT_CANCELED, so backing out of PostThreadActy also reloads the
		// page; any other result code leaves it unchanged.
		if (requestCode == POST && (resultCode == 0 || resultCode == RESULT_OK)) {
			mWebView.reload();
		}
	}

	/** 帖子网页的地址 */
	private String getThreadUrl() {
		// Example: tid "88", page "3" and view_pid "501" give bbsViewthread + "88&page=3#pid501".
		// The #pid part is added last so it stays the URL fragment and the page scrolls to that
		// floor.
		String url = URLApiInfo.bbsViewthread + tid;
		if (!StringUtils.isEmpty(page)) {
			url = url + "&page=" + page;
		}
		if (!StringUtils.isEmpty(viewPid)) {
			url = url + "#pid" + viewPid;
		}
		return url;
	}

	@Override
	protected void onDestroy() {
		// The dialog comes from a shared singleton, so it is dismissed here in case the page never
		// finished loading.
		DialogUtil.getInstance().dismiss();
		mWebView.destroy();
		super.onDestroy();
	}
}
