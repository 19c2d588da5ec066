/*
 * A data holder for one feed card that declares only getters, so nothing in this class assigns the
 * fields; they stay null or 0 unless code elsewhere fills them.
 */
package com.brivotra.myviews.xmfpubu.entity;

/**
 * 瀑布流里的一张卡片: 帖子 id (albid), 详情页, 图片和它按列宽算好的宽高, 文字, 浏览数和赞数
 */
public class DuitangInfo {
	private String albid;
	private String praid;
	private String detailurl;
	private String isrc;
	/**
	 * Width and height are plain ints, so a card with no size reads as 0 by 0.
	 */
	private int width;
	private int height;
	private String msg;
	private String views;
	private String pratimes;

	public String getAlbid() {
		return albid;
	}

	public String getPraid() {
		return praid;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public String getIsrc() {
		return isrc;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getMsg() {
		return msg;
	}

	public String getViews() {
		return views;
	}

	public String getPratimes() {
		return pratimes;
	}
}
