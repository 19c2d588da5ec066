/*
 * A titled screen with a back button and the shared error view, which is made visible, given
 * showGif(4) and a no-nearby-people message. It loads no data and handles no clicks, because
 * initData, initEvent and onClick are empty.
 */
package com.brivotra.near.acty;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 附近的人: 应用里没有附近的人的数据 (定位和即时通讯云都是替身), 只显示空列表
 */
public class NearPerson_IndexList_Acty extends BaseActivity {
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
		// myErroView is not declared in this class; it comes from BaseActivity.
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle("附近的人");
		myErroView.setVisibility(View.VISIBLE);
		myErroView.showGif(4);
		myErroView.getText1().setText("暂无附近的人");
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
