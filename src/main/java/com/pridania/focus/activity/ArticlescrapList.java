/*
 * Shows a paged news list for one category, with pull down to reload and pull up for the next
 * page. onCreate reads the category id and optional title from the intent and requests page 1.
 * Both refresh callbacks set page and call getnewsData, whose results reach GetListnewsHandler.
 * The handler reads them from the NewslistInfo field the request stored, merges them into newsList
 * and toggles the footer by whether the last page was reached.
 */
package com.pridania.focus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.httpApi.HttpApi;
import com.pridania.focus.adapter.NewsListAdapter;
import com.pridania.focus.info.NewsListInfo;
import com.pridania.view.PullToRefreshView;
import com.iapps.BaseActy;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.view.TitleBar;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;

public class ArticlescrapList extends BaseActy implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TitleBar ar_article_titlebar;
	private PullToRefreshView pullRlesh;
	private ListView arti_search_pullListView;
	int page = 1;
	private NewsListInfo NewslistInfo;
	Context context = this;
	private NewsListAdapter newsAdapter;
	private ArrayList<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();
	private int id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_articlescraplist);

		// A missing id extra gives category 0.
		setId(getIntent().getIntExtra("id", 0));
		if (getIntent().hasExtra("title")) {
			title= getIntent().getStringExtra("title");
		}
		// Must follow reading title, since the fixed heading stays only when no title extra was
		// given.
		settitlebar();
		pullRlesh = (PullToRefreshView) findViewById(R.id.pull);
		arti_search_pullListView = (ListView) findViewById(R.id.arti_search_pullListView);
		getnewsData(getId());
		pullRlesh.setOnHeaderRefreshListener(this);
		pullRlesh.setOnFooterRefreshListener(this);
		// The first request was already built with page 1, so on a fresh activity this leaves page
		// unchanged.
		page = 1;

	}

	private void settitlebar() {
		ar_article_titlebar = (TitleBar) findViewById(R.id.ar_article_titlebar);
		ar_article_titlebar.titleTV.setText("新闻列表");
		if (!TextUtils.isEmpty(title)) {
			ar_article_titlebar.titleTV.setText(title);
		}
		ar_article_titlebar.titleTV.setOnClickListener(this);
		ar_article_titlebar.setDrawableLeftBack();
		ar_article_titlebar.backTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	/**
	 * Each call replaces NewslistInfo, so the handler reads the request started last; the handler
	 * dismisses the dialog shown here.
	 */
	private void getnewsData(int categoid) {
		DialogUtil.getInstance().getLoadDialog(context).show();
		NewslistInfo = new NewsListInfo(page, categoid);

		HttpApi.getInstance().doActionWithMsg(NewslistInfo, GetListnewsHandler,
				0);

	}

	Handler GetListnewsHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Indicators and dialog are cleared before the size check, so they stop even for
				// an empty page, which leaves the list and footer as they were.
				pullRlesh.onHeaderRefreshComplete();
				pullRlesh.onFooterRefreshComplete();
				DialogUtil.getInstance().dismiss();
				if (NewslistInfo.getArrayList().size() > 0) {
					// Page 1 replaces the list (first load or pull-down); later pages append.
					if (page == 1) {
						newsList.clear();
					}
					newsList.addAll(NewslistInfo.getArrayList());
					// Made once and bound to newsList; later pages pass the grown list through
					// setData.
					if (newsAdapter == null) {
						newsAdapter = new NewsListAdapter(ArticlescrapList.this,
								newsList);
						arti_search_pullListView.setAdapter(newsAdapter);
					}
					newsAdapter.setData(newsList);
					// With allpage 3, pages 1 and 2 keep pull-up loading enabled and page 3 hides
					// and disables it.
					if (page == NewslistInfo.allpage) {
						pullRlesh.setEnablePullLoadMoreDataStatus(false);
						pullRlesh.setFooterViewVisable(false);
					} else {
						pullRlesh.setEnablePullLoadMoreDataStatus(true);
						pullRlesh.setFooterViewVisable(true);
					}

				}
				break;

			}

		}

	};

	public NewsListInfo getNewslistInfo() {
		return NewslistInfo;
	}

	public void setNewslistInfo(NewsListInfo newslistInfo) {
		NewslistInfo = newslistInfo;
	}

	public NewsListAdapter getNewsAdapter() {
		return newsAdapter;
	}

	public void setNewsAdapter(NewsListAdapter newsAdapter) {
		this.newsAdapter = newsAdapter;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented first so getnewsData requests the next page.
		page++;
		getnewsData(getId());

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getnewsData(getId());

	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
