/*
 * Carries one locally stored push message between the message table and the message screens. The
 * integer row id is the only non-text field, so status checks such as click "0" versus "1" or type
 * "0" compare strings rather than numbers.
 */
package com.melmevio.person_mode.entity;

/**
 * 本地保存的一条推送消息 (DBService 的消息表): click 为 "0" 时未读, "1" 已读; type 为 "0" 时是系统消息;
 * time 是秒数; test1 不为空时是发给我的消息 (我的消息), 内容是发消息的人
 */
public class SystemMsgBean {
	private int id;
	private String type;
	private String description;
	private String click;
	/**
	 * Kept as a string of seconds, so callers parse it and multiply by 1000 before using it as a
	 * Java millisecond time.
	 */
	private String time;
	private String customContentString;
	private String test1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCustomContentString() {
		return customContentString;
	}

	public void setCustomContentString(String customContentString) {
		this.customContentString = customContentString;
	}

	public String getTest1() {
		return test1;
	}

	public void setTest1(String test1) {
		this.test1 = test1;
	}
}
