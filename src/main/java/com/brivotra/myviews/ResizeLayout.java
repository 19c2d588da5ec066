/*
 * Reports when the soft keyboard shows or hides by comparing the bottom of the window's visible
 * area with the root view's height after each global layout. The listener is added on attach and
 * removed on detach, and the keyShow flag makes the callback fire only when the state flips.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 软键盘弹起/收起时通知: 看窗口可见区域比整个界面矮了多少
 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener mListener;
	private boolean keyShow;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			int rootHeight = getRootView().getHeight();
			Rect r = new Rect();
			getWindowVisibleDisplayFrame(r);
			// Skips layouts that come before the root or frame has a size; a zero bottom would
			// otherwise read as a shown keyboard.
			if (rootHeight <= 0 || r.bottom <= 0) {
				return;
			}
			// 可见区域底部比界面底部高出四分之一以上, 就是键盘弹起了
			boolean show = rootHeight - r.bottom > rootHeight / 4;
			if (show != keyShow) {
				keyShow = show;
				if (mListener != null) {
					mListener.onchange(show);
				}
			}
		}
	};

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnResizeListener {
		void onchange(boolean keyboardShown);
	}

	public void setOnResizeListener(OnResizeListener l, boolean keyShow) {
		this.mListener = l;
		// The caller's keyShow is the starting state, so no callback fires until the measured
		// state differs from it.
		this.keyShow = keyShow;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}
}
