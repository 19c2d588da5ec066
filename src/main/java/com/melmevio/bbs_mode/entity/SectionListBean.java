/*
 * Serializable row of a section's thread list. The ids, author, time, subject, counts and picture
 * strings are read-only. Only adtype, avertBean and userGroupBean have setters, so they can be
 * filled after the row is built.
 */
package com.melmevio.bbs_mode.entity;

import com.pridania.bbs.bean.AvertBean;

import java.io.Serializable;
import java.util.List;

/** 版块帖子; adtype 为 "1" 时这一行是广告 (avertBean) */
public class SectionListBean implements Serializable {
	private String tid;
	private String fid;
	private String avatar;
	private String author;
	private String time;
	private String subject;
	private String forumname;
	/**
	 * views and replies are strings, not numbers, so they must be parsed before any arithmetic.
	 */
	private String views;
	private String replies;
	private String lastpost;
	private List<String> pics;
	private String adtype;
	/**
	 * Neither field is transient, so serializing this object with a non-null avertBean or
	 * userGroupBean requires those classes to be Serializable as well.
	 */
	private AvertBean avertBean;
	private UserGroupBean userGroupBean;

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAuthor() {
		return author;
	}

	public String getTime() {
		return time;
	}

	public String getSubject() {
		return subject;
	}

	public String getForumname() {
		return forumname;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getLastpost() {
		return lastpost;
	}

	public List<String> getPics() {
		return pics;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public AvertBean getAvertBean() {
		return avertBean;
	}

	public void setAvertBean(AvertBean avertBean) {
		this.avertBean = avertBean;
	}

	public UserGroupBean getUserGroupBean() {
		return userGroupBean;
	}

	public void setUserGroupBean(UserGroupBean userGroupBean) {
		this.userGroupBean = userGroupBean;
	}
}
