package com.brivotra.near.chatting;

/**
 * 一个会话 (和一个人或一个群): sessionId 是对方的 uid (群以 g 开头), username 是对方的名字,
 * content / dateTime 是最后一条消息, unreadCount 是未读条数
 */
public class Conversation {
	String sessionId;
	String username;
	String content;
	long dateTime;
	int unreadCount;

	public String getSessionId() {
		return sessionId;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public long getDateTime() {
		return dateTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
