/*
 * Thread type with a numeric id, which is 0 until set, and a display name.
 */
package com.melmevio.bbs_mode.entity;

/**
 * 主题分类 (threadtypes.types 的一项)
 */
public class PostThreadBean {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
