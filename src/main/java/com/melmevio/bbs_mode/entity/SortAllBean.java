/*
 * One filter page: a name plus its SortDataBean entries. dataList starts as an empty list and is
 * returned live, not copied.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 版块筛选: 一页筛选条件 (如 "综合"、"分类") */
public class SortAllBean implements Serializable {
	private String name;
	private ArrayList<SortDataBean> dataList = new ArrayList<SortDataBean>();

	public String getName() {
		return name;
	}

	public ArrayList<SortDataBean> getDataList() {
		return dataList;
	}
}
