/*
 * Post record filled by Gson, so the field names must match the server keys exactly. Gson builds
 * it through the no-argument constructor, so the initializers apply. When a key is absent, callers
 * read an empty message, a praid of "0" and empty lists instead of null.
 */
package com.brivotra.entity;

import com.melmevio.bbs_mode.entity.UserGroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条 Biu 帖子, 由 Gson 从 posts / post_info / threadlist 填入 (字段名就是服务器的键)
 */
public class WfxlistBean implements Serializable {
	private String id;
	private String tid;
	private String fid;
	private String typeid;
	private String displayorder;
	private String author;
	private String authorid;
	private String avatar;
	/**
	 * Empty rather than null when the message key is absent.
	 */
	private String message = "";
	private String showtime;
	private String typehtml;
	private String sharetext;
	private String weiurl;
	// "0" 表示我还没赞过
	private String praid = "0";
	/**
	 * praiselist and replylist can be replaced through their setters; sortlist and the id fields
	 * can only be read after parsing.
	 */
	private List<String> praiselist = new ArrayList<String>();
	private List<ReplayBean> replylist = new ArrayList<ReplayBean>();
	private List<WfxImgsBean> sortlist = new ArrayList<WfxImgsBean>();
	/**
	 * Nested user-group object, parsed by Gson from the usergroup_level key.
	 */
	private UserGroupBean usergroup_level;

	public String getId() {
		return id;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	public String getShowtime() {
		return showtime;
	}

	public String getTypehtml() {
		return typehtml;
	}

	public String getSharetext() {
		return sharetext;
	}

	public String getWeiurl() {
		return weiurl;
	}

	public String getPraid() {
		return praid;
	}

	public void setPraid(String praid) {
		this.praid = praid;
	}

	public List<String> getPraiselist() {
		return praiselist;
	}

	public void setPraiselist(List<String> praiselist) {
		this.praiselist = praiselist;
	}

	public List<ReplayBean> getReplylist() {
		return replylist;
	}

	public void setReplylist(List<ReplayBean> replylist) {
		this.replylist = replylist;
	}

	public List<WfxImgsBean> getSortlist() {
		return sortlist;
	}

	public UserGroupBean getUsergroup_level() {
		return usergroup_level;
	}
}
