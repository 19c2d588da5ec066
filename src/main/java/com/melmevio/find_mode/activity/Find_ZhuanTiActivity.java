/*
 * Reuses the search screen's empty page with its own title.
 */
package com.melmevio.find_mode.activity;

/**
 * 游戏专题: 只显示标题和空页
 */
public class Find_ZhuanTiActivity extends Find_Search_Acty {

	@Override
	protected String titleText() {
		return "专题";
	}
}
