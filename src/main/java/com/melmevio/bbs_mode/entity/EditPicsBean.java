/*
 * Mutable holder of an attachment id and path. Both stay null until their setters are called.
 */
package com.melmevio.bbs_mode.entity;

/**
 * 编辑帖子时帖子里已有的图片
 */
public class EditPicsBean {
	private String aid;
	private String path;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
