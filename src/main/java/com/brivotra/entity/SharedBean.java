/*
 * One share-grid entry: a drawable resource id for the icon and its label.
 */
package com.brivotra.entity;

/** 分享平台: 图标和名称 */
public class SharedBean {
	private int rid;
	private String name;

	public int getRid() {
		return rid;
	}

	public String getName() {
		return name;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
