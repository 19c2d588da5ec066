/*
 * Read-only news item with getters only. Every field is null unless deserialization fills it, and
 * pic and pics are separate fields.
 */
package com.melmevio.index_mode.entity;

import java.io.Serializable;
import java.util.List;

/** 首页新闻: pics 为空或有 3 张以上 */
public class Newslist_Bean implements Serializable {
	private String tid;
	private String subject;
	private String views;
	private String date;
	private String pic;
	private List<String> pics;

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getViews() {
		return views;
	}

	public String getDate() {
		return date;
	}

	public String getPic() {
		return pic;
	}

	public List<String> getPics() {
		return pics;
	}
}
