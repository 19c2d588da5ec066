/*
 * Shows the posts from the boards the user follows as a paged pull-to-refresh list on the home
 * page. Each onStart reloads from page 1 when logged in; otherwise it empties the list and turns
 * the error view into a login prompt. The error view's button either retries or opens login, based
 * on the login state at click time. Requests run on a worker thread, guarded by the inherited lock
 * and bRunning, and are handed back through mHandler.
 */
package com.melmevio.index_mode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.index_mode.adapter.FocusAdapter;
import com.melmevio.index_mode.info.Focus_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.person_mode.activity.LoginActivity;

/**
 * 首页的"关注"页: 我关注的版块的帖子, 分页; 每次切到这一页时刷新, 没登录时请先登录
 */
public class FocusFragment extends BaseNewFragment implements PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	private FocusAdapter focusAdapter;
	private Focus_Abst myAbst = new Focus_Abst();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.indexchild_layout, container, false);
		initAll();
		return myView;
	}

	@Override
	public void initView() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) myView.findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initViewData() {
		focusAdapter = new FocusAdapter(getActivity());
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(focusAdapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		// The fragment itself is the click listener, so onClick handles only this button.
		myErroView.getMyBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The login state is checked again on click, so the same button works as retry when logged
		// in and as login otherwise.
		if (ContentData.isLogin()) {
			myPullRefresh.headerRefreshing();
		} else {
			LoginActivity.startMine(getActivity(), null);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Guards the case where the views have not been looked up yet, so the calls below have
		// views to work on.
		if (myPullRefresh == null) {
			return;
		}
		// Runs on every onStart, so coming back from the login screen, or back to this page,
		// reloads the first page.
		if (ContentData.isLogin()) {
			myPullRefresh.headerRefreshing();
		} else {
			// Clears the posts, so a user who has logged out no longer sees the previous account's
			// feed.
			focusAdapter.setThreadData(null);
			myErroView.setVisibility(View.VISIBLE);
			myErroView.showGif(1);
			myErroView.getText1().setText("登录后查看关注的版块的帖子");
			myErroView.getMyBtn().setText("登录");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// With no further page, the footer spinner is stopped at once.
		if (myAbst.isNextPage) {
			queryData(false);
		} else {
			myPullRefresh.onFooterRefreshComplete();
		}
	}

	private void queryData(boolean isClean) {
		// Only one request runs at a time, and a pull made during a running request is ignored.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A header pull restarts at page 1 and drops the pages gathered so far. A footer pull
		// keeps them and asks for the next page.
		if (isClean) {
			myAbst.pageNum = 0;
			myAbst.dataClear();
		}
		myAbst.pageNum++;
		myErroView.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The view updates below are posted back through
				// mHandler.
				HttpConnect.postStringRequest(myAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						// Both spinners are stopped, because either kind of pull may have started
						// this request.
						myPullRefresh.onHeaderRefreshComplete();
						myPullRefresh.onFooterRefreshComplete();
						// The list is replaced only when checkJson_new accepts the response. The
						// accumulated thread list is passed in.
						if (new JsonErroMsg(getActivity(), myErroView).checkJson_new(myAbst)) {
							focusAdapter.setThreadData(myAbst.getThreadList());
						}
					}
				});
			}
		}).start();
	}
}
