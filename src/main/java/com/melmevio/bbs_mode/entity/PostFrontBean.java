/*
 * One category template: its sortid, its name and its options as PostFrontTypesBean items.
 * arrayTypes stays null until setArrayTypes is called, so readers must handle null.
 */
package com.melmevio.bbs_mode.entity;

import java.util.ArrayList;

/**
 * 分类信息模板 (fronttypes.types 的一项): 模板的选项在 arrayTypes 里
 */
public class PostFrontBean {
	private String sortid;
	private String name;
	private ArrayList<PostFrontTypesBean> arrayTypes;

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<PostFrontTypesBean> getArrayTypes() {
		return arrayTypes;
	}

	public void setArrayTypes(ArrayList<PostFrontTypesBean> arrayTypes) {
		this.arrayTypes = arrayTypes;
	}
}
