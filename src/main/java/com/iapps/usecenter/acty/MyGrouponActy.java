/*
 * Shows only a titled top bar and the inherited error view in its empty state. It makes no request
 * and handles no clicks.
 */
package com.iapps.usecenter.acty;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 我的团购: 应用里没有团购的数据, 只显示空列表
 */
public class MyGrouponActy extends BaseActivity {
	private TopTitleView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_plain_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		// myErroView is an inherited field, assigned here from the shared plain layout, so
		// initViewData can show the empty state.
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle("我的团购");
		myErroView.setVisibility(View.VISIBLE);
		myErroView.showGif(4);
		myErroView.getText1().setText("暂无团购");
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
