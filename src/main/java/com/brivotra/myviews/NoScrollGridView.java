/*
 * A GridView that measures its full height and can report touches on empty space outside any cell.
 * After a listener is set, onTouchEvent finds the cell under the touch. On empty space it still
 * passes the event to GridView first, then the listener's answer decides whether the rest of the
 * gesture is delivered.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的 GridView (量出全部高度, 放在列表行里); 点在格子以外的空白处时交给 OnTouchInvalidPositionListener
 */
public class NoScrollGridView extends GridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * 点在空白处
		 * @param action 动作 (MotionEvent 的 action)
		 * @return 是否继续接收这次触摸后面的事件
		 */
		boolean onTouchInvalidPosition(int action);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(ev);
		}
		if (!isEnabled()) {
			// A disabled grid counts the touch as consumed only if it is clickable or
			// long-clickable, and the listener is not called.
			return isClickable() || isLongClickable();
		}
		final int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (motionPosition == INVALID_POSITION) {
			// super runs first so the grid's own touch state stays in step; its return value is
			// dropped in favor of the listener's.
			super.onTouchEvent(ev);
			return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}
}
