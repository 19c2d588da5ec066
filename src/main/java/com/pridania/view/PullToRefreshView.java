/*
 * Extends PullToRefreshView_Auto. After inflation it hands each direct ListView child to
 * setChildView, and it wraps the parent's listener types so that callbacks receive this class's
 * type.
 */
package com.pridania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.melmevio.mineviews.PullToRefreshView_Auto;

/** 老的下拉刷新: 同 PullToRefreshView_Auto, 回调里给的是它自己 */
public class PullToRefreshView extends PullToRefreshView_Auto {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The loop does not stop at the first match, so with several ListView children each is
		// passed in turn, the last one last.
		for (int i = 0; i < getChildCount(); i++) {
			// Only direct children are checked, so a ListView nested inside another layout is not
			// found.
			if (getChildAt(i) instanceof ListView) {
				setChildView((ListView) getChildAt(i));
			}
		}
	}

	/**
	 * This overloads the parent's setter rather than overriding it, since the parameter type
	 * differs; a caller with the parent's listener type reaches the parent's method directly.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		super.setOnHeaderRefreshListener(new PullToRefreshView_Auto.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView_Auto view) {
				listener.onHeaderRefresh(PullToRefreshView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
		super.setOnFooterRefreshListener(new PullToRefreshView_Auto.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView_Auto view) {
				listener.onFooterRefresh(PullToRefreshView.this);
			}
		});
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
