/*
 * Essence tab: reuses the all-posts tab with tab position 1 and a request for digest "1" posts,
 * optionally also asking for the section info through isIndex.
 */
package com.melmevio.bbs_mode.fragment;

import com.melmevio.bbs_mode.info.SectionList_Abst;

/**
 * 版块页的 "精华" 标签: 版块的精华帖, 第一次选中时加载
 */
public class SectionEssenceFragment extends SectionAllFragment {
	private boolean isIndex = false;// 是否同时取版块信息

	public SectionEssenceFragment() {
		position = 1;
	}

	public void setIsIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}

	@Override
	protected SectionList_Abst newAbst() {
		SectionList_Abst abst = super.newAbst();
		abst.setIsIndex(isIndex);
		abst.setDigest("1");
		return abst;
	}
}
