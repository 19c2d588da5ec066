/*
 * Stacks a text header over a view that a subclass builds: a downward drag while
 * isReadyForPullDown() holds stretches the header, and a release far enough starts a refresh.
 * onInterceptTouchEvent decides when the drag becomes a pull, and onTouchEvent then sizes the
 * header to half the finger's travel. Header height is the shared state: 0 when hidden, and
 * refreshHeight while refreshing until the caller invokes onRefreshComplete.
 */
package com.melmevio.mineviews.refreash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的容器: 顶部是代码建的一行文字, 下面是可刷新的 View (子类建);
 * 可刷新的 View 在顶部时往下拉, 拉够距离松开就刷新 (onPullDownToRefresh)
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	protected T mRefreshableView;
	protected OnRefreshListener2<T> mOnRefreshListener;
	protected boolean mRefreshing = false;

	private TextView mHeaderView;
	private int refreshHeight;// 刷新时头部的高度, 也是拉到能松开刷新的距离
	private int touchSlop;
	/**
	 * Y of the latest ACTION_DOWN, recorded by whichever handler sees it; pull distance counts
	 * from here, slop included.
	 */
	private float downY;
	/**
	 * Set on the first qualifying downward move and cleared on down, up and cancel; a move resizes
	 * the header only while it is set.
	 */
	private boolean pulling = false;

	/** 下拉刷新和上拉加载更多 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50dp in pixels, for example 100 at density 2.
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeaderView.setTextColor(Color.GRAY);
		mHeaderView.setText("下拉刷新");
		// Height 0 hides the header at first; the refreshable view below gets the rest of the
		// height through weight 1.
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** 建可刷新的 View */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的 View 是否在顶部 (可以下拉) */
	protected abstract boolean isReadyForPullDown();

	/** 头部的高度变了 (下拉或刷新) */
	protected void onHeaderHeightChanged(int height) {
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新完了: 收起头部 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeaderView.setLayoutParams(lp);
			onHeaderHeightChanged(height);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderView.setText("正在刷新...");
		setHeaderHeight(refreshHeight);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !mRefreshing && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
				pulling = true;
			}
			// Returning true takes the rest of the gesture away from the child, so later moves
			// reach onTouchEvent.
			return pulling;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				// Half the downward travel, never negative: a 240px drag gives 120, which is past
				// a 100px refreshHeight.
				int distance = (int) Math.max(0, event.getY() - downY) / 2;
				mHeaderView.setText(distance >= refreshHeight ? "松开刷新" : "下拉刷新");
				setHeaderHeight(distance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				// Released at or past refreshHeight, the header snaps to refreshHeight and the
				// listener is notified; released short of it, the header collapses.
				if (mHeaderView.getLayoutParams().height >= refreshHeight) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
