/*
 * Pages through hot posts. queryData sends a Wfx_HOT_Abst for the current page on a worker thread
 * and merges the reply on the main thread. Pulling down or pressing the retry button resets page
 * to 1, and pulling up raises it while the last reply says isNextPage. A page 1 reply replaces the
 * list, and later pages are appended. bRunning under lock blocks overlapping requests, and the
 * first three rows get rank icons.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WFxhotBean;
import com.brivotra.info.Wfx_HOT_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门 Biu: 广场头部"更多"打开, 分页列出热门帖子, 点一条看详情
 */
public class WFX_WaterfallActivity extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {
	private TopTitleView myTopBar;
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	private Wfx_HOT_Abst myAbst;
	private List<WFxhotBean> beans = new ArrayList<WFxhotBean>();
	private HotAdapter hotAdapter;
	/**
	 * The page to ask for next. It starts at 1, and each query builds its request from this value
	 * at the moment it is called.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_waterfall_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		myListView = (ListView) findViewById(R.id.myListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle("热门");
		myPullRefresh.setChildView(myListView);
		// Footer loading is turned on at start and again whenever page 1 arrives. onFooterRefresh
		// turns it off at the last page.
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
		hotAdapter = new HotAdapter();
		myListView.setAdapter(hotAdapter);
	}

	@Override
	public void initData() {
		queryData();
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of beans are ignored.
				if (position < beans.size()) {
					Intent intent = new Intent(context, WfxinfoActivity.class);
					intent.putExtra("name", "详情");
					intent.putExtra("tid", beans.get(position).getId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == myErroView.getMyBtn()) {
			// A retry starts over from the first page.
			page = 1;
			queryData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		page = 1;
		queryData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// myAbst is the last finished request. When it is null or reports no next page, the footer
		// is closed and disabled instead of loading. For example, if page 3 said isNextPage false,
		// pulling up again only shows the toast.
		if (myAbst != null && myAbst.isNextPage) {
			page++;
			queryData();
		} else {
			toastMy.toshow("亲，已经是最后一页啦！");
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		}
	}

	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		// The request is built before the thread starts, from page and half the screen width, so
		// later changes to page do not affect it. For example, a 1080 px wide screen passes 540.
		final Wfx_HOT_Abst abst = new Wfx_HOT_Abst(page, windowWidth / 2);
		new Thread(new Runnable() {
			@Override
			public void run() {
				myAbstList.add(abst);
				HttpConnect.postStringRequest(abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						myAbstList.remove(abst);
						// myAbst is replaced only once a reply is back, so onFooterRefresh judges
						// isNextPage from a completed request.
						myAbst = abst;
						// Both refresh spinners stop whatever the outcome, since either pull may
						// have started this request.
						myPullRefresh.onHeaderRefreshComplete();
						myPullRefresh.onFooterRefreshComplete();
						JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
						if (myJsonErro.checkJson_new(abst)) {
							// Uses the page index the reply reports rather than the page field. A
							// page 1 reply clears the old rows and re-enables the footer, while
							// page 2 onward appends.
							if (abst.getPageindex() == 1) {
								beans.clear();
								myPullRefresh.setFooterViewVisable(true);
								myPullRefresh.setEnablePullLoadMoreDataStatus(true);
							}
							if (!StringUtils.isList(abst.getDuitangs())) {
								beans.addAll(abst.getDuitangs());
							}
							hotAdapter.notifyDataSetChanged();
							// When no rows are left, the error view appears with the server's
							// errMsg, or with the error_msg_5 string if errMsg is empty.
							if (StringUtils.isList(beans)) {
								myErroView.setVisibility(View.VISIBLE);
								myErroView.showGif(4);
								myErroView.getText1().setText(StringUtils.isEmpty(abst.errMsg)
										? getResources().getString(R.string.error_msg_5) : abst.errMsg);
							}
						}
					}
				});
			}
		}).start();
	}

	/** 一行: 排名图标 (前三名), 发帖人, 图片 */
	private class HotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public WFxhotBean getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.hostpostadapter, parent, false);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			ImageView posticon = (ImageView) convertView.findViewById(R.id.posticon);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			WFxhotBean bean = beans.get(position);
			title.setText(bean.getUsername());
			AppApplication.getGameImageLoader().DisplayImage(bean.getImg(), img, R.drawable.img_default_gc_normal);
			posticon.setVisibility(View.VISIBLE);
			// Rank icons go on rows 0 to 2. Every other row hides the icon, which matters because
			// a recycled view may still show one.
			if (position == 0) {
				posticon.setBackgroundResource(R.drawable.hostpost1);
			} else if (position == 1) {
				posticon.setBackgroundResource(R.drawable.hostpost2);
			} else if (position == 2) {
				posticon.setBackgroundResource(R.drawable.hostpost3);
			} else {
				posticon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
