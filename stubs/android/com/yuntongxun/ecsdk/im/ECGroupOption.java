package com.yuntongxun.ecsdk.im;

/**
 * Stand-in for Yuntongxun ECSDK's ECGroupOption (the options of a chat group sent to the IM cloud). The IM cloud
 * can't be had here, so the option is only held: nothing sends it.
 */
public class ECGroupOption {
	private String groupId;
	private Rule rule = Rule.NORMAL;

	/** 群消息的提醒方式 */
	public enum Rule {
		NORMAL, SILENCE
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}
}
