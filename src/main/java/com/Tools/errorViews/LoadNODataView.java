/*
 * A gray text view, centered, with a fixed no-data message for placing over a list. The
 * one-argument constructor passes a null AttributeSet to the two-argument one.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 没有数据时盖在列表上的提示
 */
public class LoadNODataView extends TextView {

	public LoadNODataView(Context context) {
		this(context, null);
	}

	public LoadNODataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.GRAY);
		setText("暂无数据");
	}
}
