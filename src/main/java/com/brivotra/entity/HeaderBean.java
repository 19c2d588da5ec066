/*
 * Category tag with forum id, type id and display name, plus a selectFlag with getter and setter
 * for marking the chosen tag; fid can only be read.
 */
package com.brivotra.entity;

/** 分类标签 (版块 fid, 分类 typeid, 名称), 由 Gson 从 threadclass 填入 */
public class HeaderBean {
	private String fid;
	private String typeid;
	private String name;
	private boolean selectFlag;

	public String getFid() {
		return fid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}
}
