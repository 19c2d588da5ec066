/*
 * Runs a forum thread search for the text typed into the top bar and shows the results in a
 * pull-to-refresh list. Pressing Enter, or tapping the search icon or its layout, calls search(),
 * which checks the text, picks up the user's auth, shows a loading dialog and starts a header
 * refresh. Both pull directions go through queryData, which lets only one request run at a time
 * using the shared lock and bRunning flag. It posts the request on a worker thread and hands the
 * parsed Search_Abst back to the UI thread through mHandler. There the result fills the adapter,
 * or the error view when the result has no threads.
 */
package com.melmevio.bbs_mode.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.SectionSeachAdapter;
import com.melmevio.bbs_mode.info.Search_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

public class BbsSearchActy extends BaseActivity implements
		PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {

	private TopTitleView myTopBar;

	private ListView myListView;
	private SectionSeachAdapter listAdapter;
	private Search_Abst myAbst;
	private PullToRefreshView_Auto myPullRefresh;

	private Context context;
	/**
	 * searchText is the trimmed query from the last accepted search, and paging requests reuse it.
	 * auth is overwritten only when a logged-in user has a non-empty auth; otherwise it keeps its
	 * earlier value.
	 */
	private String searchText, auth;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_search_acty);
		initAll();
		ToolUtils.showInput(context);
	}

	@Override
	public void initView() {
		context = this;
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);

		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myListView = (ListView) findViewById(R.id.myListView);

	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.search_bbs.setVisibility(View.VISIBLE);
		myTopBar.search_bbs_layout.setVisibility(View.VISIBLE);
		
		if (TeamUtils.isWhile()) {
			myTopBar.search_bbs_sousuo.setTextColor(getResources().getColor(R.color.blue_color));
		} else {
			myTopBar.search_bbs_sousuo.setTextColor(getResources().getColor(R.color.bg_white));
		}
	}

	@Override
	public void initData() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);

		myAbst = new Search_Abst();
		listAdapter = new SectionSeachAdapter(context);
		myListView.setAdapter(listAdapter);
		myPullRefresh.setChildView(myListView);
	}

	@Override
	public void initEvent() {
		myTopBar.search_bbs_edit.setOnKeyListener(onKey);
		myTopBar.search_bbs_icon.setOnClickListener(this);
		myTopBar.search_bbs_layout.setOnClickListener(this);

		// The error view's button retries by running a header refresh with the current searchText
		// and auth.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onHeaderRefresh(myPullRefresh);
			}
		});
	}

	/**
	 * Only the Enter key starts a search, and the key is consumed there; other keys return false
	 * so the EditText still receives typing.
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				search();
				flag = true;
			}
			return flag;
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		hidJP();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_bbs_icon:
		case R.id.search_bbs_layout:
			search();
			break;
		}
	}
	
	/**
	 * An empty or whitespace-only query shows a toast and sends no request. Otherwise the keyboard
	 * is hidden and the loading dialog is shown before the refresh; queryData's UI callback
	 * dismisses the dialog.
	 */
	private void search() {
		searchText = myTopBar.search_bbs_edit.getText().toString().trim();
		if (searchText.length() != 0) {
			if (AppApplication.userItem != null
					&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				auth = AppApplication.userItem.getAuth();
			}
			hidJP();
			DialogUtil.getInstance().getLoadDialog(context).show();
			onHeaderRefresh(myPullRefresh);
		} else {
			Toast.makeText(context, "亲！搜索内容不能为空！", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Hides the soft keyboard, but only while the input method is active for the search field's
	 * window.
	 */
	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) myTopBar.search_bbs_edit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(
					myTopBar.search_bbs_edit.getApplicationWindowToken(), 0);
		}
	}

	/*
	 * 上拉
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// When the last response reported no next page, the footer is hidden and load-more is
		// turned off. The footer refresh is still completed so its spinner stops, and no request
		// is sent.
		if (!myAbst.isNextPage) {
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

	/*
	 * 下拉
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			// A new search or retry re-enables the footer and load-more, which an earlier last
			// page or failed response may have turned off.
			myPullRefresh.setFooterViewVisable(true);
			myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryData(boolean flags) {
		// A call that arrives while a request is running returns at once. The flag is cleared only
		// in the UI callback, or when starting the thread throws.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// On refresh, pageNum is reset to 0 and old data is cleared, so the increment below
		// requests page 1. Each footer load then adds one: 1 becomes 2, then 3.
		if (flags) {
			myAbst.pageNum = 0;
			myAbst.dataClear();
		}
		myAbst.pageNum += 1;

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbst.setAuth(auth);
					myAbst.setSrchtxt(searchText);
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								} // 移除
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// If checkJson_new rejects the response, load-more is disabled.
								// JsonErroMsg receives myErroView, so it can show the error there.
								if (!myJsonErro.checkJson_new(myAbst)) {
									myPullRefresh.setFooterViewVisable(false);
									myPullRefresh.onFooterRefreshComplete();
									myPullRefresh
											.setEnablePullLoadMoreDataStatus(false);
								} else {
									// When StringUtils.isList holds for the thread list, the error
									// view shows gif 4 with the server's errMsg, or error_msg_5 if
									// errMsg is empty. Otherwise the error view is hidden and the
									// adapter gets the threads.
									if (StringUtils.isList(myAbst
											.getThreadList())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? context
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);
									} else {
										myErroView.setVisibility(View.GONE);
										listAdapter.setThreadData(myAbst
												.getThreadList());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}
