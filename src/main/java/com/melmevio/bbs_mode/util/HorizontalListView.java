/*
 * Lays every adapter item side by side in one row and scrolls by shifting them with offsetX on
 * each layout, not by View scrolling. A GestureDetector turns drags into scrollByX and taps into
 * item clicks. The data observer marks the children stale, so the next layout fetches them again
 * from the adapter. onLayout both builds and positions the children, so every offset or data
 * change goes through requestLayout.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向的列表: 所有项排成一行, 手指左右拖动, 点一项时回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** 向左滚过的距离 */
	private int offsetX = 0;
	/**
	 * Largest allowed offsetX, recomputed on each layout from the children's total width.
	 */
	private int maxOffsetX = 0;
	/**
	 * When set, the next onLayout fetches every item view from the adapter again.
	 */
	private boolean dataChanged = false;
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set also resets scrolling to the start.
			offsetX = 0;
			dataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true from onDown keeps the detector receiving the rest of the
						// gesture.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						if (getParent() != null) {
							// Keeps parent views from taking the gesture once a horizontal drag
							// has started.
							getParent().requestDisallowInterceptTouchEvent(true);
						}
						// distanceX is positive when the finger moves left; that raises offsetX
						// and moves the items left.
						scrollByX((int) distanceX);
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return clickChildAt((int) e.getX(), (int) e.getY());
					}
				});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed so its changes no longer relayout this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		offsetX = 0;
		dataChanged = true;
		// When the adapter changes, old children are dropped rather than offered for reuse.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// There is no selection: getSelectedView returns null and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Children are rebuilt when flagged or when their count no longer matches the adapter.
		if (dataChanged || getChildCount() != adapter.getCount()) {
			// 重新取每一项的 View, 旧的 View 交给 adapter 复用
			List<View> old = new ArrayList<View>();
			for (int i = 0; i < getChildCount(); i++) {
				old.add(getChildAt(i));
			}
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				// The old view at the same index is offered to the adapter for reuse.
				View child = adapter.getView(i, i < old.size() ? old.get(i)
						: null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// addViewInLayout adds the child without requesting another layout while this one
				// is running.
				addViewInLayout(child, -1, params, true);
			}
			dataChanged = false;
		}
		int height = bottom - top;
		int totalWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unconstrained and height at most the view's own height.
			child.measure(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
					height, MeasureSpec.AT_MOST));
			totalWidth += child.getMeasuredWidth();
		}
		// Example: three 100px children, no padding, a 250px-wide view: total 300, max offset 50;
		// if the data shrinks, offsetX is clamped down.
		maxOffsetX = Math.max(0, totalWidth - (right - left));
		offsetX = Math.min(offsetX, maxOffsetX);
		int x = getPaddingLeft() - offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is centred vertically.
			int childTop = (height - child.getMeasuredHeight()) / 2;
			child.layout(x, childTop, x + child.getMeasuredWidth(), childTop
					+ child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void scrollByX(int dx) {
		// Clamped to the range 0 to maxOffsetX; a relayout is requested only when the offset
		// actually changes.
		int newOffset = Math.max(0, Math.min(maxOffsetX, offsetX + dx));
		if (newOffset != offsetX) {
			offsetX = newOffset;
			requestLayout();
		}
	}

	private boolean clickChildAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Hit test against the current child bounds, which already include the scroll shift.
			if (x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				// performItemClick calls the OnItemClickListener with the view, its index and the
				// adapter's id.
				return performItemClick(child, i, adapter.getItemId(i));
			}
		}
		return false;
	}
}
