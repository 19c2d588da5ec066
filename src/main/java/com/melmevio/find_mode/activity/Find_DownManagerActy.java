/*
 * Download manager screen: reads every row of the local download table, asks GameUtils for each
 * game's current status and shows the rows in a FindGameIndexAdapter list. An empty table shows a
 * no-downloads hint. Loading happens once, in initData, with no refresh or paging.
 */
package com.melmevio.find_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.ErroView;
import com.melmevio.find_mode.adapter.FindGameIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: 本地下载表里的游戏和它们的下载状态
 */
public class Find_DownManagerActy extends BaseActivity {
	private ListView myListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findmode_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myListView = (ListView) findViewById(R.id.myListView);
		// The pull view only hosts the list here: header and footer are off, so there is no pull
		// refresh or load more.
		PullToRefreshView_Auto myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setFooterViewVisable(false);
	}

	@Override
	public void initViewData() {
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.setTitle("下载管理");
	}

	@Override
	public void initData() {
		// The adapter starts empty and receives the full list below.
		FindGameIndexAdapter myAdapter = new FindGameIndexAdapter(this, new ArrayList<DownBean>());
		myListView.setAdapter(myAdapter);
		GameUtils gameUtils = new GameUtils(this);
		// db is inherited from BaseActivity, and the query runs on the calling thread.
		List<DownBean> list = db.down_QueryAll();
		for (DownBean bean : list) {
			// Each bean stores its status before the list reaches the adapter.
			bean.setDownType(gameUtils.getAppStatus(bean));
		}
		myAdapter.setData(list);
		// The hint appears only for an empty table; otherwise the error view is left as the layout
		// set it.
		if (list.isEmpty()) {
			myErroView.setVisibility(View.VISIBLE);
			myErroView.showGif(4);
			myErroView.getText1().setText("暂无下载");
		}
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
