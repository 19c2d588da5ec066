/*
 * Category record with forum id, display order, name, type id, a list of image strings, and reply
 * and praise totals kept as strings. It implements Serializable. fid and displayorder have setters
 * but no getters, and the two totals have getters only.
 */
package com.brivotra.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Biu 的一个分类 (版块 fid, 分类 typeid, 名称, 几张图片和回复/赞的总数), 由 Gson 从 threadclass 填入
 */
public class TypeBean implements Serializable {
	private String fid;
	private String displayorder;
	private String name;
	private String typeid;
	private List<String> imagelist;
	private String total_replies;
	private String total_pratimes;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public List<String> getImagelist() {
		return imagelist;
	}

	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}

	public String getTotal_replies() {
		return total_replies;
	}

	public String getTotal_pratimes() {
		return total_pratimes;
	}
}
