/*
 * Lists the games of one category, chosen by the flag extra, in a pull-to-refresh list. queryData
 * sends the request for the next page through Finde_Index_Abst on a background thread and merges
 * each game's saved download sizes and install status into the results. It then updates the
 * adapter and the empty or error view on the main thread. A header pull, the error view's retry
 * button and the first load all restart from page one; a footer pull asks for more only while
 * isNextPage holds.
 */
package com.melmevio.find_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.iapps.convinient.util.DialogUtil;
import com.melmevio.find_mode.adapter.FindGameIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.info.Finde_Index_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;

/**
 * 一类游戏的列表 (extras: flag 游戏类别, 如 "3" 新游; title 标题), 分页
 */
public class Find_List_Common_Activity extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {
	private Finde_Index_Abst myAbst;
	private FindGameIndexAdapter myAdapter;
	private PullToRefreshView_Auto myPullRefresh;
	private GameUtils gameUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findmode_acty);
		initAll();
		DialogUtil.getInstance().getLoadDialog(this).show();
		queryData(true);
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		ListView myListView = (ListView) findViewById(R.id.myListView);
		myAdapter = new FindGameIndexAdapter(this, new ArrayList<DownBean>());
		myListView.setAdapter(myAdapter);
		myPullRefresh.setChildView(myListView);
		gameUtils = new GameUtils(this);
		// Integer.parseInt throws NumberFormatException when flag is missing or not a number, so
		// callers must pass it as a numeric string.
		myAbst = new Finde_Index_Abst(Integer.parseInt(getIntent().getStringExtra("flag")));
	}

	@Override
	public void initViewData() {
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		if (myAbst.isNextPage) {
			queryData(false);
		} else {
			myPullRefresh.onFooterRefreshComplete();
		}
	}

	private void queryData(boolean first) {
		synchronized (lock) {
			// lock and bRunning allow only one request at a time. A call made while one is running
			// is dropped, not queued, and its pull view is reset only when the running request
			// ends.
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		if (first) {
			// pageNum is reset to 0 and then incremented, so a fresh load asks for page 1; each
			// footer load after that adds one, from 1 to 2 and so on.
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		myErroView.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(myAbst);
				// The database lookups and status checks run here on the worker thread, before the
				// post to the UI, so the adapter receives finished beans.
				for (DownBean bean : myAbst.dataList) {
					DownBean local = db.down_Query_Bean(bean.getPackagename());
					if (local != null) {
						bean.setAllsize(local.getAllsize());
						bean.setNowsieze(local.getNowsieze());
					}
					bean.setDownType(gameUtils.getAppStatus(bean));
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							// bRunning is cleared before the result is checked, so an error still
							// lets retry and refresh run again.
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						// Both the header and the footer are completed, whichever pull started the
						// request.
						myPullRefresh.onHeaderRefreshComplete();
						myPullRefresh.onFooterRefreshComplete();
						if (new JsonErroMsg(context, myErroView).checkJson_new(myAbst)) {
							myAdapter.setData(myAbst.dataList);
							if (myAbst.dataList.isEmpty()) {
								myErroView.setVisibility(View.VISIBLE);
								myErroView.showGif(4);
								myErroView.getText1().setText("暂无游戏");
							}
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
	}
}
