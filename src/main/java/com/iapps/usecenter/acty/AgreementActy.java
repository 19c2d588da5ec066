/*
 * Static screen: the layout supplies the text, and this class only titles the top bar and shows
 * its back button. It loads no data and handles no clicks.
 */
package com.iapps.usecenter.acty;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 注册协议(隐私协议)
 */
public class AgreementActy extends BaseActivity {
	private TopTitleView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView finds its views in this layout, so the layout must be set before they are
		// looked up.
		setContentView(R.layout.agreement_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("隐私协议");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
