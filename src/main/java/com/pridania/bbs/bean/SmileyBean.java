package com.pridania.bbs.bean;

/**
 * 一个表情: 图片文件名 (name), 文字代码 (str, 如 "[微笑]"), 图片的 drawable id
 */
public class SmileyBean {
	private String name;
	private String str;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
