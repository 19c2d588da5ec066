package com.melmevio.index_mode.entity;

import com.melmevio.bbs_mode.entity.UserGroupBean;

import java.io.Serializable;

/** 首页帖子 */
public class Threadlist_Bean implements Serializable {
	private UserGroupBean userGroupBean;

	public void setUserGroupBean(UserGroupBean userGroupBean) {
		this.userGroupBean = userGroupBean;
	}
}
