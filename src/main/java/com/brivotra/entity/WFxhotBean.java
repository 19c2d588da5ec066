package com.brivotra.entity;

/**
 * 一条热门 Biu 帖子 (id, 发帖人, 第一张图), 由 Gson 从 hot_post 填入
 */
public class WFxhotBean {
	private String id;
	private String username;
	private String img;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getImg() {
		return img;
	}
}
