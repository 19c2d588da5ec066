/*
 * Topic-category tab: the all-posts request plus the category typeid when isOther is set, with
 * setCount supplying the tab index that onStart compares.
 */
package com.melmevio.bbs_mode.fragment;

import com.melmevio.bbs_mode.info.SectionList_Abst;

/**
 * 版块页的主题分类标签: 一个分类 (typeid) 的帖子, 第一次选中时加载
 */
public class SectionOtherFragment extends SectionAllFragment {
	private boolean isOther = false;// 按分类取帖子
	private String typeid;

	public void setIsOther(boolean isOther) {
		this.isOther = isOther;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	/** 是版块页的第几个标签 */
	public void setCount(int count) {
		position = count;
	}

	@Override
	protected SectionList_Abst newAbst() {
		SectionList_Abst abst = super.newAbst();
		// setIsOther and setTypeid take effect only if called before onCreate, where newAbst runs;
		// without isOther the tab loads the same posts as "all".
		if (isOther) {
			abst.setTypeid(typeid);
		}
		return abst;
	}
}
