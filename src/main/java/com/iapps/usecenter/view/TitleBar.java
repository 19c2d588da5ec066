/*
 * Builds a horizontal bar in code, with a back TextView on the left and a centered white title
 * filling the rest. The back view stays blank and has no icon until setDrawableLeftBack is called.
 */
package com.iapps.usecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;

/** 老的标题栏: 左边返回, 中间标题 */
public class TitleBar extends LinearLayout {
	public TextView backTV;
	public TextView titleTV;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		TeamUtils.setTextViewBag(this);
		// 12 dp turned into pixels; for example, density 2.0 gives 24 px on every side.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		backTV = new TextView(context);
		backTV.setPadding(pad, pad, pad, pad);
		titleTV = new TextView(context);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTextSize(18);
		titleTV.setGravity(Gravity.CENTER);
		addView(backTV);
		// Width 0 with weight 1 gives the title all the width the back view leaves.
		addView(titleTV, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setDrawableLeftBack() {
		backTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back, 0, 0, 0);
		backTV.setText("返回");
		backTV.setTextColor(Color.WHITE);
	}
}
