/*
 * One row of the home thread list, with getters only. The exceptions are typeNum, avertBean and
 * userGroupBean, which also have setters and so can be changed after the object is built.
 */
package com.melmevio.index_mode.entity;

import com.melmevio.bbs_mode.entity.UserGroupBean;
import com.pridania.bbs.bean.AvertBean;

import java.io.Serializable;
import java.util.List;

/** 首页帖子; typeNum 为 "1" 时是插在列表里的广告 avertBean */
public class Threadlist_Bean implements Serializable {
	private String tid;
	private String fid;
	private String forumname;
	private String author;
	private String avatar;
	private String time;
	private String subject;
	private String views;
	private String replies;
	private String likes;
	private String pid;
	private String pidpage;
	private List<String> pics;
	private String typeNum;
	private AvertBean avertBean;
	/**
	 * userGroupBean stays null until setUserGroupBean is called.
	 */
	private UserGroupBean userGroupBean;

	public void setUserGroupBean(UserGroupBean userGroupBean) {
		this.userGroupBean = userGroupBean;
	}

	public UserGroupBean getUserGroupBean() {
		return userGroupBean;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getForumname() {
		return forumname;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTime() {
		return time;
	}

	public String getSubject() {
		return subject;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getLikes() {
		return likes;
	}

	public String getPid() {
		return pid;
	}

	public String getPidpage() {
		return pidpage;
	}

	public List<String> getPics() {
		return pics;
	}

	public String getTypeNum() {
		return typeNum;
	}

	/**
	 * Setting typeNum does not set avertBean; an ad row needs both setters called separately.
	 */
	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public AvertBean getAvertBean() {
		return avertBean;
	}

	public void setAvertBean(AvertBean avertBean) {
		this.avertBean = avertBean;
	}
}
