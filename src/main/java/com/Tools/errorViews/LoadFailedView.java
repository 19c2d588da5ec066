/*
 * A gray text view, centered, with a fixed load-failed message for placing over a list. The
 * one-argument constructor passes a null AttributeSet to the two-argument one.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 加载失败时盖在列表上的提示
 */
public class LoadFailedView extends TextView {

	public LoadFailedView(Context context) {
		this(context, null);
	}

	public LoadFailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.GRAY);
		setText("加载失败，请稍后再试");
	}
}
