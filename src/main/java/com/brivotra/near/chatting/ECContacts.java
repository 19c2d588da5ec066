/*
 * A mutable holder for one contact row. Its fields are package-private, so the SQL managers in
 * this package fill them directly, while outside code uses the setters and the few getters.
 */
package com.brivotra.near.chatting;

/**
 * 一个联系人: contactid 是他的 uid, remark 存他的头像地址, isfrend 为 1 时在通讯录里
 */
public class ECContacts {
	String contactid;
	String nickname;
	String remark;
	String affectivestatus;
	String sightml;
	String age;
	String gender;
	/**
	 * The contacts query matches only the text 1 here, so any other value, including null, keeps
	 * the contact out of the list.
	 */
	String isfrend;

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	/** 头像地址 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIsfrend(String isfrend) {
		this.isfrend = isfrend;
	}
}
