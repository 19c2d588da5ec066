package com.yuntongxun.ecsdk.im;

/**
 * Stand-in for Yuntongxun ECSDK's ECGroup (the IM cloud's chat group). The IM cloud can't be had here: a group
 * is only what the app's local group table holds (its id and whether its messages are announced).
 */
public class ECGroup {
	private String groupId;
	private boolean isNotice = true;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/** 群消息是否提醒 */
	public boolean isNotice() {
		return isNotice;
	}

	public void setIsNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}
}
