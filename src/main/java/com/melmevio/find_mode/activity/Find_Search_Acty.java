/*
 * Shows a titled screen with a back button and an empty-content notice, and loads nothing.
 * Subclasses change only the title by overriding titleText, which initViewData reads once when the
 * views are filled in.
 */
package com.melmevio.find_mode.activity;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;

/**
 * 搜索游戏: 应用里没有搜索的接口, 只显示标题和空页 (分类、专题同样)
 */
public class Find_Search_Acty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initAll, because the findViewById calls in initView need
		// the inflated views.
		setContentView(R.layout.person_plain_acty);
		initAll();
	}

	/**
	 * This is the single hook for subclasses. Whatever it returns becomes the top bar title.
	 */
	protected String titleText() {
		return "搜索";
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.setTitle(titleText());
		myErroView.showGif(4);
		myErroView.getText1().setText("暂无内容");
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
