package com.brivotra.entity;

import java.io.Serializable;

/** 帖子的一张图片: thumb 缩略图, thumb_image 原图, 由 Gson 从 sortlist 填入 */
public class WfxImgsBean implements Serializable {
	private String thumb;
	private String thumb_image;

	public String getThumb() {
		return thumb;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}
}
