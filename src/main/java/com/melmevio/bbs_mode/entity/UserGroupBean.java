/*
 * Serializable poster group data: type, group title, level and gender. SectionList_Abst fills it
 * field by field from each post's usergroup object, and the getters return the strings unchanged.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/** 发帖人的用户组 */
public class UserGroupBean implements Serializable {
	private String type;
	private String grouptitle;
	private String level;
	private String gender;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public String getLevel() {
		return level;
	}

	public String getGender() {
		return gender;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
