/*
 * Vertical LinearLayout that places a ListView between a header TextView and a footer TextView,
 * both kept at height 0 when idle. Once a drag passes the touch slop while the list is at its top
 * or bottom, the layout takes over the gesture and sets the header or footer height to half the
 * drag. On release it calls the listener if that height reached refreshHeight. A scroll listener
 * also starts a footer load when the list first reaches its bottom. Each refresh stays flagged
 * until the owner calls onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** 列表的下拉刷新和上拉(或滑到底)加载更多, 头部和底部是代码建的一行文字 */
public class PullToRefreshView_Auto extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView myListPull_to_refresh_header;// 头部
	private TextView myListFooterTextView;// 底部
	private ListView mListView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	private boolean headerEnable = true;// 有头部 (setHeaderView)
	private boolean pullTorefreshEnable = true;// 可以下拉刷新
	private boolean footerVisable = true;// 有底部
	private boolean loadMoreEnable = true;// 可以加载更多
	/**
	 * These stay true from the start of a refresh until the matching Complete call, which blocks a
	 * second start of the same kind.
	 */
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	/**
	 * Holds the bottom state seen by the last scroll callback, so a load starts only when the list
	 * moves into the bottom, not on every scroll while it is there.
	 */
	private boolean listAtBottom;

	private int refreshHeight;// 刷新时头部/底部的高度, 也是拉到能松开刷新的距离
	private int touchSlop;
	private float downY;
	private int pullMode = PULL_NONE;

	public PullToRefreshView_Auto(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		myListPull_to_refresh_header = newTextView("下拉刷新");
		myListFooterTextView = newTextView("加载更多");
		// The header is added first at height 0, so it stays hidden until a pull or a refresh
		// gives it height.
		addView(myListPull_to_refresh_header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView newTextView(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.GRAY);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里占满高度的子 View (列表) 改为分剩下的高度, 给头部和底部留位置
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// The header is skipped, and only children asking for MATCH_PARENT height are changed.
			if (child != myListPull_to_refresh_header && lp.height == LayoutParams.MATCH_PARENT) {
				lp.height = 0;
				lp.weight = 1;
			}
		}
		addView(myListFooterTextView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setChildView(ListView listView) {
		mListView = listView;
		// A list without a parent is inserted just before the footer, or at the end if the footer
		// has not been added yet; a list already in the layout is only remembered. Without this
		// call mListView stays null, the list counts as at its top and never at its bottom, and
		// only pull down works.
		if (listView.getParent() == null) {
			int index = myListFooterTextView.getParent() == this ? indexOfChild(myListFooterTextView) : getChildCount();
			addView(listView, index, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		if (myListFooterTextView.getParent() == null) {
			addView(myListFooterTextView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 有没有头部: 没有时不能下拉刷新 */
	public void setHeaderView(boolean show) {
		// Hiding the header blocks pull down, but headerRefreshing() still calls the listener
		// while the header stays hidden.
		headerEnable = show;
		myListPull_to_refresh_header.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public View getMyListPull_to_refresh_header() {
		return myListPull_to_refresh_header;
	}

	public void setEnablePullTorefresh(boolean enable) {
		pullTorefreshEnable = enable;
	}

	public void setFooterViewVisable(boolean visable) {
		footerVisable = visable;
		myListFooterTextView.setVisibility(visable ? View.VISIBLE : View.GONE);
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnable = enable;
	}

	/** 代码触发刷新: 显示"正在刷新..."并回调 onHeaderRefresh */
	public void headerRefreshing() {
		// Nothing checks for a refresh already running, so each call invokes the listener again.
		headerRefreshing = true;
		if (headerEnable) {
			myListPull_to_refresh_header.setVisibility(View.VISIBLE);
		}
		myListPull_to_refresh_header.setText("正在刷新...");
		setHeight(myListPull_to_refresh_header, refreshHeight);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** 代码触发加载更多 (如列表滑到底): 可以加载且没在加载时回调 onFooterRefresh */
	public void footerRefreshing_yq() {
		if (!footerVisable || !loadMoreEnable || footerRefreshing) {
			return;
		}
		footerRefreshing = true;
		myListFooterTextView.setText("正在加载...");
		setFooterHeight(refreshHeight);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		myListPull_to_refresh_header.setText("下拉刷新");
		setHeight(myListPull_to_refresh_header, 0);
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		myListFooterTextView.setText("加载更多");
		setFooterHeight(0);
	}

	/** 收起底部 */
	public void closeFootView() {
		onFooterRefreshComplete();
	}

	/** 隐藏底部的文字 */
	public void HidemyListFooterTextView() {
		// Unlike closeFootView, this leaves footerRefreshing unchanged, so a load in progress
		// keeps blocking further loads until onFooterRefreshComplete.
		myListFooterTextView.setText("");
		setFooterHeight(0);
	}

	private void setHeight(View view, int height) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		// lp is null before the view is added; skipping an unchanged height avoids a needless
		// layout pass.
		if (lp != null && lp.height != height) {
			lp.height = height;
			view.setLayoutParams(lp);
		}
	}

	/** 改底部高度, 列表在底部时让最后一条仍贴着底部 */
	private void setFooterHeight(int height) {
		LayoutParams lp = (LayoutParams) myListFooterTextView.getLayoutParams();
		if (lp == null || lp.height == height) {
			return;
		}
		// This only happens when the list is at its bottom and not also at its top; a list whose
		// rows all fit is left alone.
		if (!isListTop() && isListBottom()) {
			// Example: a list 800 px high with no bottom padding, a footer growing from 0 to 150
			// px and a last row of 100 px. The last row is placed at 800 - 150 - 100 = 550, so its
			// bottom lands at 650, the list's new height.
			View last = mListView.getChildAt(mListView.getChildCount() - 1);
			// 列表的新高度 = 现在的高度 - 底部增加的高度
			mListView.setSelectionFromTop(mListView.getCount() - 1, mListView.getHeight() - mListView.getPaddingBottom()
					- (height - myListFooterTextView.getHeight()) - last.getHeight());
		}
		setHeight(myListFooterTextView, height);
	}

	private boolean isListTop() {
		if (mListView == null || mListView.getChildCount() == 0) {
			return true;
		}
		// An empty list counts as at its top; otherwise the first item must be visible with its
		// top at or below the top padding.
		return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private boolean isListBottom() {
		if (mListView == null || mListView.getCount() == 0 || mListView.getChildCount() == 0) {
			return false;
		}
		View last = mListView.getChildAt(mListView.getChildCount() - 1);
		// The last adapter item must be visible with its bottom inside the bottom padding; an
		// empty list never counts as at its bottom.
		return mListView.getLastVisiblePosition() == mListView.getCount() - 1
				&& last.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
	}

	private boolean canPullDown() {
		return headerEnable && pullTorefreshEnable && !headerRefreshing && isListTop();
	}

	private boolean canPullUp() {
		return footerVisable && loadMoreEnable && !footerRefreshing && !headerRefreshing && isListBottom();
	}

	/** 按下后移动超过 touchSlop: 决定是下拉还是上拉 */
	private boolean startPull(float y) {
		float dy = y - downY;
		// Example with a slop of 24 px: a 30 px drag down at the top of the list starts PULL_DOWN.
		// A drag in a direction that is not allowed leaves PULL_NONE and returns false, so later
		// moves try again.
		if (Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && canPullDown()) {
			pullMode = PULL_DOWN;
			myListPull_to_refresh_header.setVisibility(View.VISIBLE);
		} else if (dy < 0 && canPullUp()) {
			pullMode = PULL_UP;
			myListFooterTextView.setText("加载更多");
		}
		return pullMode != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE) {
				// Returning true takes the rest of the gesture from the list, and later moves go
				// to onTouchEvent.
				return startPull(ev.getY());
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullMode = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE && !startPull(event.getY())) {
				return true;
			}
			float dy = event.getY() - downY;
			if (pullMode == PULL_DOWN) {
				// The header grows by half the drag: a 300 px drag gives 150 px, which is enough
				// to release and refresh when refreshHeight is 150.
				int distance = (int) Math.max(0, dy) / 2;
				myListPull_to_refresh_header.setText(distance >= refreshHeight ? "松开刷新" : "下拉刷新");
				setHeight(myListPull_to_refresh_header, distance);
			} else {
				// The footer height goes through setFooterHeight so the last row stays in view
				// while the footer grows.
				setFooterHeight((int) Math.max(0, -dy) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullMode == PULL_DOWN) {
				if (myListPull_to_refresh_header.getLayoutParams().height >= refreshHeight) {
					headerRefreshing();
				} else {
					onHeaderRefreshComplete();
				}
			} else if (pullMode == PULL_UP) {
				if (myListFooterTextView.getLayoutParams().height >= refreshHeight) {
					footerRefreshing_yq();
				} else {
					onFooterRefreshComplete();
				}
			}
			pullMode = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	// 列表滑到底时自动加载更多 (列表的每次滚动和布局都会走到这里)
	private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			// The isListTop check means a list that fits on screen never loads more by itself, and
			// a touch pull in progress also blocks the automatic load.
			boolean bottom = mListView != null && !isListTop() && isListBottom();
			if (bottom && !listAtBottom && pullMode == PULL_NONE) {
				footerRefreshing_yq();
			}
			listAtBottom = bottom;
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The listener is added on attach and removed on detach, so it leaves the view tree
		// together with this view.
		getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
		super.onDetachedFromWindow();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView_Auto view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView_Auto view);
	}
}
