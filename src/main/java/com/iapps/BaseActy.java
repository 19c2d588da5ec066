/*
 * Activity that is its own click listener; clicks do nothing unless a subclass overrides onClick.
 */
package com.iapps;

import android.app.Activity;
import android.view.View;

/** 老的界面基类: 子类把点击交给它时不做什么 */
public class BaseActy extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
