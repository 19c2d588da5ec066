/*
 * Extends the pull-to-refresh base with a ListView that also loads more at the bottom. When
 * scrolling stops with the last row visible, loadMore shows the footer text and calls
 * onPullUpToRefresh, but only if the caller has set a next page and nothing is already loading or
 * refreshing. onRefreshComplete clears the loading flag. The list's own scroll listener is taken
 * by this class, and a caller's listener is forwarded to.
 */
package com.melmevio.mineviews.refreash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表; 还有下一页 (isNextPage) 时, 滑到底停下就显示底部的"正在加载..."并加载更多 (onPullUpToRefresh)
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	/** 底部的"正在加载..." */
	public View mFooterLoadingView;
	/**
	 * Stays false until the caller calls isNextPage(true), so load-more is off by default.
	 */
	private boolean nextPage = false;
	/**
	 * Blocks repeat load-more calls until onRefreshComplete resets it.
	 */
	private boolean loadingMore = false;
	/**
	 * The caller's listener, called after this class's own bottom check.
	 */
	private AbsListView.OnScrollListener mOnScrollListener;
	private OnHeaderScrollListener mOnHeaderScrollListener;

	/** 下拉时头部的高度: 是否在刷新, 列表是否在顶部, 高度 */
	public interface OnHeaderScrollListener {
		void onHeaderScroll(boolean isRefreashing, boolean istop, int value);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		TextView loading = new TextView(context);
		loading.setGravity(Gravity.CENTER);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loading.setTextColor(Color.GRAY);
		loading.setText("正在加载...");
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		loading.setPadding(0, padding, 0, padding);
		loading.setVisibility(View.GONE);
		footer.addView(loading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterLoadingView = loading;
		// Added as a footer that cannot be selected, so getCount includes it and the bottom check
		// below sees it as the last row.
		mRefreshableView.addFooterView(footer, null, false);
		// This class keeps the list's only scroll listener, so callers must use
		// setOnScrollListener on this view to be called as well.
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Triggers only when scrolling has stopped and the footer, the last position, is
				// visible. For example, with 20 items plus the footer, getCount is 21, and
				// position 20 must be visible.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					loadMore();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		if (mRefreshableView.getChildCount() == 0) {
			return true;
		}
		// Ready for pull-down only when the first row is fully shown at the top padding, or when
		// the list has no children at all.
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected void onHeaderHeightChanged(int height) {
		if (mOnHeaderScrollListener != null) {
			mOnHeaderScrollListener.onHeaderScroll(mRefreshing, isReadyForPullDown(), height);
		}
	}

	private void loadMore() {
		// Skips the request when there is no next page, when a load is already running, or while
		// the header is refreshing, so the two kinds of refresh never overlap.
		if (!nextPage || loadingMore || mRefreshing) {
			return;
		}
		loadingMore = true;
		mFooterLoadingView.setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null) {
			// The footer text is shown before the listener is called, even when no listener is
			// set.
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		mOnHeaderScrollListener = listener;
	}

	/** 是否还有下一页: 没有时滑到底不再加载 */
	public void isNextPage(boolean nextPage) {
		// The caller should set this after each page loads, from its own has-next-page result.
		this.nextPage = nextPage;
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		// Clears the load-more flag after the base class finishes, so the next stop at the bottom
		// can load again.
		loadingMore = false;
	}
}
