/*
 * Serializable plain data holder for a forum reply, with a getter and setter for each field and no
 * logic of its own. It carries the replier's id and name, the reply id, an author and the message
 * text.
 */
package com.brivotra.entity;

import java.io.Serializable;

public class ReplayBean implements Serializable{

	// 回复人的id
	private String authorid;
	// 回复的id
	private String pid;
	// 回复人名字
	private String requtename;
	private String author;
	private String message;
	
	public String getAuthorid() {
		return authorid;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getRequtename() {
		return requtename;
	}
	public void setRequtename(String requtename) {
		this.requtename = requtename;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
