package com.brivotra.info;

/**
 * 一个 Biu 话题 (#话题#): id, 标题, 参与人数, 照片数, 列表图, 由 Gson 从 topics / jointopic / isrectopic / topic 填入
 */
public class HottopicInfo {
	private String id;
	private String title;
	private String involcount = "0";
	private String piccount = "0";
	private String listimg;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInvolcount() {
		return involcount;
	}

	public void setInvolcount(String involcount) {
		this.involcount = involcount;
	}

	public String getPiccount() {
		return piccount;
	}

	public void setPiccount(String piccount) {
		this.piccount = piccount;
	}

	public String getListimg() {
		return listimg;
	}
}
