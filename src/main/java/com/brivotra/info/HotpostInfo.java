package com.brivotra.info;

/**
 * 广场头部的一条热门帖子 (id, 发帖人, 图片), 由 Gson 从 hot_post 填入
 */
public class HotpostInfo {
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
