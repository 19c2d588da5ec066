/*
 * Shows one section tab's post list with pull-to-refresh and load-more, backed by a single
 * SectionList_Abst that holds the request parameters, the page counter and the accumulated posts.
 * onStart starts the first load only for the tab currently selected on the section page. A filter
 * broadcast swaps the request's filters and reloads the tab. queryData runs the HTTP call on a
 * worker thread and hands the result back through mHandler to showData or the error view. The
 * bRunning flag, checked under lock, keeps at most one request in flight per fragment, so
 * refreshes asked for during a load are ignored.
 */
package com.melmevio.bbs_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.adapter.SectionListAdapter;
import com.melmevio.bbs_mode.entity.SortChooseBean;
import com.melmevio.bbs_mode.info.SectionList_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;

import java.util.ArrayList;

/**
 * 版块页的 "全部" 标签: 版块的帖子; 第一页由版块页一起加载好交过来 (setMyInexAbst).
 * 收到筛选 (BROAD_SECTION_SORT) 后按筛选条件重新加载
 */
public class SectionAllFragment extends BaseNewFragment implements
		PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {

	/**
	 * Set by the section page; while it is null, the list's touch handling below does nothing.
	 */
	public ScrollView outer;// 版块页外层的 ScrollView (版块简介在标签上面)

	/**
	 * Request object shared by every load of this tab: its pageNum, filters and thread list
	 * persist between pages, so load-more appends to the same list.
	 */
	protected SectionList_Abst myInexAbst;
	/**
	 * Compared with BbsSectionListActy.fragmentPos in onStart; subclasses set 1 for essence or
	 * their own tab index.
	 */
	protected int position = 0;// 是版块页的第几个标签
	/**
	 * True once data was handed in or a load has started. It stops onStart from reloading each
	 * time the tab is shown, and it limits the filter receiver to reloading tabs that have already
	 * loaded.
	 */
	private boolean isLoaded = false;// 加载过

	private PullToRefreshView_Auto pullSection;
	private ListView listSection;
	private ErroView sectionErroView;
	private SectionListAdapter listAdapter;
	/**
	 * Y of the previous touch event in the current gesture; a larger new Y means the finger is
	 * moving down.
	 */
	private float lastY;

	/**
	 * Receives the first page the section page already fetched; a non-null request counts as
	 * loaded, so initData shows it instead of fetching again. It must be called before onCreate,
	 * which otherwise builds a fresh request.
	 */
	public void setMyInexAbst(SectionList_Abst myInexAbst) {
		this.myInexAbst = myInexAbst;
		isLoaded = myInexAbst != null;
	}

	/**
	 * 本标签的请求: 这个版块的全部帖子
	 */
	protected SectionList_Abst newAbst() {
		// The fid comes from the hosting activity's intent, so an attached activity is required
		// here; digest "0" with isIndex off asks for plain posts without the section header data.
		SectionList_Abst abst = new SectionList_Abst();
		abst.setFid(getActivity().getIntent().getStringExtra("fid"));
		abst.setIsIndex(false);
		abst.setDigest("0");
		return abst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A request passed in through setMyInexAbst is kept; one is built only when none was
		// given.
		if (myInexAbst == null) {
			myInexAbst = newAbst();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROAD_SECTION_SORT");
		// Registered on the activity, so onDestroy must unregister this same receiver object.
		getActivity().registerReceiver(sortReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.section_list_fragment, container, false);
		initAll();
		return myView;
	}

	/**
	 * 版块页选中这个标签时也会调用: 第一次显示时加载
	 */
	@Override
	public void onStart() {
		super.onStart();
		// myView is null before onCreateView has run, and a position mismatch means another tab is
		// showing; in both cases the first load waits.
		if (!isLoaded && myView != null && BbsSectionListActy.fragmentPos == position) {
			isLoaded = true;
			pullSection.headerRefreshing();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, so the call is wrapped.
			getActivity().unregisterReceiver(sortReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		pullSection = (PullToRefreshView_Auto) myView.findViewById(R.id.pullSection);
		listSection = (ListView) myView.findViewById(R.id.listSection);
		sectionErroView = (ErroView) myView.findViewById(R.id.sectionErroView);
	}

	@Override
	public void initViewData() {
		pullSection.setHeaderView(true);
		pullSection.setOnHeaderRefreshListener(this);
		pullSection.setOnFooterRefreshListener(this);
		pullSection.setFooterViewVisable(true);
		pullSection.setEnablePullLoadMoreDataStatus(true);
	}

	@Override
	public void initData() {
		listAdapter = new SectionListAdapter(getActivity(), "dateline");
		listSection.setAdapter(listAdapter);
		pullSection.setChildView(listSection);
		// Shows a page handed in through setMyInexAbst; skipped while a request is running,
		// because that request's callback calls showData itself.
		if (isLoaded && !bRunning) {
			showData();
		}
	}

	@Override
	public void initEvent() {
		sectionErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry starts again from the first page and closes the footer.
				pullSection.headerRefreshing();
				pullSection.closeFootView();
			}
		});

		listSection.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 版块简介收起后由列表滚动; 列表在顶部又往下拉时交还外层, 把简介拉出来
				if (outer != null) {
					// On touch down the outer ScrollView keeps intercepting while it can still
					// scroll down; once it cannot (the intro is collapsed), the list gets the
					// gesture.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						lastY = event.getY();
						outer.requestDisallowInterceptTouchEvent(!outer.canScrollVertically(1));
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// The list counts as at the top when it is empty, or when its first
						// visible item is position 0 and that item's top edge is not above the
						// list.
						boolean listTop = listSection.getFirstVisiblePosition() == 0
								&& (listSection.getChildCount() == 0 || listSection.getChildAt(0).getTop() >= 0);
						if (listTop && event.getY() > lastY) {
							outer.requestDisallowInterceptTouchEvent(false);
						}
						lastY = event.getY();
					}
				}
				// Returning false leaves the event to the ListView's own handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		// A first-page load switches load-more back on, because the previous last page may have
		// switched it off.
		pullSection.setFooterViewVisable(true);
		pullSection.setEnablePullLoadMoreDataStatus(true);
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// With no next page the footer spinner is ended and pull-up loading is disabled instead of
		// sending a request.
		if (!myInexAbst.isNextPage) {
			pullSection.setFooterViewVisable(false);
			pullSection.onFooterRefreshComplete();
			pullSection.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

	/**
	 * 筛选条件: 换掉请求的筛选, 加载过的标签重新加载
	 */
	private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只注册了 BROAD_SECTION_SORT; 不再看 action: 筛选页发完它接着把同一个 Intent 改成 BROAD_SORT_DIALOG 再发
			if (intent == null || !isResumed()) {
				return;
			}
			try {
				ArrayList<SortChooseBean> radios = (ArrayList<SortChooseBean>) intent.getSerializableExtra("SORT_RADIOS");
				ArrayList<SortChooseBean> checks = (ArrayList<SortChooseBean>) intent.getSerializableExtra("SORT_CHECKS");
				// A missing extra becomes an empty list, which clears that kind of filter; the
				// setters store the received lists themselves.
				myInexAbst.setSortRadios(radios != null ? radios : new ArrayList<SortChooseBean>());
				myInexAbst.setSortChecks(checks != null ? checks : new ArrayList<SortChooseBean>());
				// A tab that has never loaded only stores the filters and applies them on its
				// first load.
				if (isLoaded && myView != null) {
					pullSection.headerRefreshing();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 请求帖子: flags 为 true 时从第一页开始
	 */
	public void queryData(boolean flags) {
		// Check-and-set under lock, so two calls cannot both start a request.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}

		// Pages are 1-based: a refresh resets pageNum to 0 and clears the posts, then the
		// increment below makes it 1; each load-more raises it to 2, 3 and so on.
		if (flags) {
			myInexAbst.pageNum = 0;
			myInexAbst.dataClear();
		}
		myInexAbst.pageNum++;
		sectionErroView.setVisibility(View.GONE);
		try {
			new Thread(new Runnable() {
				public void run() {
					// The request stays in myAbstList while it runs and is removed in the
					// callback.
					myAbstList.add(myInexAbst);
					// Blocking call on the worker thread; the response reaches the request through
					// its setData.
					HttpConnect.postStringRequest(myInexAbst);
					mHandler.post(new Runnable() {
						public void run() {
							// Cleared on the handler thread before any other check, so later
							// refreshes can start even if the view is already gone.
							synchronized (lock) {
								bRunning = false;
							}
							myAbstList.remove(myInexAbst);
							// The fragment may have been detached, or its view destroyed, while
							// the request ran; then nothing is shown.
							if (getActivity() == null || myView == null) {
								return;
							}
							try {
								pullSection.onHeaderRefreshComplete();
								pullSection.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), sectionErroView);
								// A failed check switches load-more off; JsonErroMsg is given the
								// error view to report the failure.
								if (!myJsonErro.checkJson_new(myInexAbst)) {
									pullSection.setFooterViewVisable(false);
									pullSection.onFooterRefreshComplete();
									pullSection.setEnablePullLoadMoreDataStatus(false);
								} else {
									showData();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * 显示请求里的帖子, 没有帖子时显示提示
	 */
	private void showData() {
		// No further page: hide the footer and stop pull-up loading.
		if (!myInexAbst.isNextPage) {
			pullSection.setFooterViewVisable(false);
			pullSection.setEnablePullLoadMoreDataStatus(false);
		}
		// The adapter gets the request's own list object, which setData keeps appending to page by
		// page.
		listAdapter.setThreadData(myInexAbst.getThreadList());
		// isList is used here as the no-posts test; the hint then shows the server message, or
		// error_msg_5 when that message is empty.
		if (StringUtils.isList(myInexAbst.getThreadList())) {
			sectionErroView.setVisibility(View.VISIBLE);
			sectionErroView.showGif(4);
			sectionErroView.getText1().setText(
					StringUtils.isEmpty(myInexAbst.errMsg) ? getActivity()
							.getResources().getString(R.string.error_msg_5)
							: myInexAbst.errMsg);
		} else {
			sectionErroView.setVisibility(View.GONE);
		}
	}
}
