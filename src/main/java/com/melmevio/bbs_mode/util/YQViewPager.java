/*
 * ViewPager that, unless its height is fixed exactly, measures each attached page with the given
 * width and unlimited height, then measures itself at the tallest page's height.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度可以是 wrap_content 的 ViewPager: 这时高度取最高的一页
 */
public class YQViewPager extends ViewPager {

	public YQViewPager(Context context) {
		super(context);
	}

	public YQViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: pages 300 and 450 tall give an exact height of 450; with no attached pages the
		// height becomes 0. Only pages currently attached as children count.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
