/*
 * Holds one person who liked or took part in a post. The post id and user id can only be written,
 * while the name, avatar and signature can also be read back for display.
 */
package com.melmevio.person_mode.entity;

/** 赞过 (参与过) 的人 */
public class LikePersonsBean {
	private String postid;
	private String uid;
	private String username;
	private String avatar;
	private String signature;

	public void setPostid(String postid) {
		this.postid = postid;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
