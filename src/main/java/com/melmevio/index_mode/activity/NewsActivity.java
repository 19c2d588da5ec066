/*
 * Shows every news item in a pull-to-refresh list, one page at a time. A header pull reloads from
 * page 1, and a footer pull asks for the next page only while News_Abst says one exists. Each
 * request runs on a new thread. The result comes back through mHandler, which clears the running
 * flag, stops both spinners and hands the accumulated list to the adapter.
 */
package com.melmevio.index_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.mocuz.daxinyang.R;
import com.melmevio.index_mode.adapter.NewsAdapter;
import com.melmevio.index_mode.info.News_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

/**
 * 全部新闻, 分页
 */
public class NewsActivity extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {
	private TopTitleView myTopBar;
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	private NewsAdapter newsAdapter;
	private News_Abst myAbst = new News_Abst();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendstatues_layout);
		initAll();
		// The first page is loaded by starting the header refresh, so the spinner shows while
		// onHeaderRefresh fetches.
		myPullRefresh.headerRefreshing();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle("新闻");
		newsAdapter = new NewsAdapter(this);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(newsAdapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		// The error view's button retries by starting the header refresh again, which begins from
		// page 1.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myPullRefresh.headerRefreshing();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// With no further page, the footer spinner is stopped at once so it does not stay stuck.
		if (myAbst.isNextPage) {
			queryData(false);
		} else {
			myPullRefresh.onFooterRefreshComplete();
		}
	}

	private void queryData(boolean isClean) {
		// The inherited lock and bRunning allow only one request at a time. A pull made while a
		// request is still running is dropped.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		if (isClean) {
			// Resetting to 0 before the increment below means a reload always asks for page 1.
			// dataClear drops the pages gathered so far.
			myAbst.pageNum = 0;
			myAbst.dataClear();
		}
		// The page number is advanced before the request. For example, after page 2 has loaded, a
		// footer pull sends page 3.
		myAbst.pageNum++;
		myErroView.setVisibility(View.GONE);
		// The network call runs on its own thread, and the view updates are posted back through
		// mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(myAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						// Both spinners are stopped, because either a header pull or a footer pull
						// may have started this request.
						myPullRefresh.onHeaderRefreshComplete();
						myPullRefresh.onFooterRefreshComplete();
						// The adapter is updated only when checkJson_new accepts the result.
						// Otherwise the error view handles the display.
						if (new JsonErroMsg(context, myErroView).checkJson_new(myAbst)) {
							newsAdapter.setData(myAbst.getNewsList());
						}
					}
				});
			}
		}).start();
	}
}
