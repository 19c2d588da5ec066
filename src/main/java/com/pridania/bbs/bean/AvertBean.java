/*
 * A Serializable holder for one ad entry, filled through its setters and read through its getters;
 * every field is a String, int or boolean.
 */
package com.pridania.bbs.bean;

import java.io.Serializable;

/** 广告; typedata 在接口里是一个对象, 由解析代码转成文本后 setTypedata */
public class AvertBean implements Serializable {
	private String image;
	private String typename;
	/**
	 * getTypedata and setTypedata use this field, so the JSON key typedata is never filled into it
	 * automatically by field name.
	 */
	private String typedataText;
	private boolean welcome;
	private int ad_id;
	private String source;
	private String ad_name;

	public String getImage() {
		return image;
	}

	/** 在列表里的行号, 从 1 开始 */
	private String hangnums;
	/** 广告文字 (html) */
	private String title;

	public String getHangnums() {
		return hangnums;
	}

	public String getTitle() {
		return title;
	}

	public String getTypename() {
		return typename;
	}

	public String getTypedata() {
		return typedataText;
	}

	/**
	 * Takes text, so the caller must turn the typedata object into a string first; null is stored
	 * as is.
	 */
	public void setTypedata(String typedata) {
		this.typedataText = typedata;
	}

	public void setWelcome(boolean welcome) {
		this.welcome = welcome;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
}
