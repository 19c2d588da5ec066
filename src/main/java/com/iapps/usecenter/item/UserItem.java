/*
 * Plain serializable holder for the signed-in user's account and profile fields, one private
 * String per field with a getter and a setter each. Nothing here validates, converts or links the
 * fields: callers fill the object through the setters and read it back through the getters. Being
 * Serializable, it can be put whole into an Intent extra or a Bundle.
 */
package com.iapps.usecenter.item;

import java.io.Serializable;

/** 登录用户, 对应表 account 的一行 */
public class UserItem implements Serializable {
	/**
	 * Every field starts as the empty string, so a getter returns "" and not null until its setter
	 * runs. The setters store whatever they are given, null included, so after setUid(null)
	 * getUid() returns null.
	 */
	private String uid = "";
	private String username = "";
	/**
	 * The password is an ordinary field like the rest, so it goes into the serialized form with
	 * the object exactly as it was set.
	 */
	private String password = "";
	private String status = "";
	private String auth = "";
	private String ttauth = "";
	private String houseauth = "";
	private String avatar = "";
	private String sightml = "";
	private String gender = "";
	private String affectivestatus = "";
	private String birth = "";
	private String isperfect = "";
	private String credits = "";
	private String grouptitle = "";
	private String mobile = "";
	private String tag = "";
	private String iswechat = "";
	/**
	 * iswechat and password_status are kept as raw strings; nothing here reads or interprets their
	 * values.
	 */
	private String password_status = "";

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTtauth() {
		return ttauth;
	}

	public void setTtauth(String ttauth) {
		this.ttauth = ttauth;
	}

	public String getHouseauth() {
		return houseauth;
	}

	public void setHouseauth(String houseauth) {
		this.houseauth = houseauth;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIsperfect() {
		return isperfect;
	}

	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

	public String getPassword_status() {
		return password_status;
	}

	public void setPassword_status(String password_status) {
		this.password_status = password_status;
	}
}
