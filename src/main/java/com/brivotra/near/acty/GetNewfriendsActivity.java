/*
 * A screen with a back button and the shared error view, which is made visible, given showGif(4)
 * and a no-new-friends message. It loads nothing and reacts to no clicks, because initData,
 * initEvent and onClick are empty.
 */
package com.brivotra.near.acty;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 新的朋友 (系统消息 "您有一条新消息" 打开): 应用里没有好友请求的数据, 只显示空列表
 */
public class GetNewfriendsActivity extends BaseActivity {
	private TopTitleView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_newfriends_activity);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		// myErroView is not declared here; it comes from BaseActivity.
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myErroView.setVisibility(View.VISIBLE);
		myErroView.showGif(4);
		myErroView.getText1().setText("暂无新的朋友");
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
