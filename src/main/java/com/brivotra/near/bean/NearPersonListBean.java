/*
 * A Serializable holder for one person's profile, with every field kept as a string. Only uid and
 * username can be read back through getters; avatar, affectivestatus, age, sightml and gender can
 * be set but not read through this class.
 */
package com.brivotra.near.bean;

import java.io.Serializable;

/**
 * 一个人 (附近的人、聊天对象): uid, 名字, 头像, 情感状态, 年龄, 签名, 性别
 */
public class NearPersonListBean implements Serializable {
	private String uid;
	private String username;
	private String avatar;
	private String affectivestatus;
	/**
	 * Age is a string, so this class applies no numeric check or range.
	 */
	private String age;
	private String sightml;
	private String gender;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
