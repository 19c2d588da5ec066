package com.brivotra.entity;

/**
 * 一条 Biu 消息 (谁对我的哪条帖子赞了或回复了什么), 由 Gson 从 message_list 填入
 */
public class WFX_Message {
	private String tid;
	private String author;
	private String avatar;
	private String message;
	private String showtime;

	public String getTid() {
		return tid;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	public String getShowtime() {
		return showtime;
	}
}
