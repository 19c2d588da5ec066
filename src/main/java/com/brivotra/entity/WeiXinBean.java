/*
 * One holder type used for both WeChat login steps. WeixinLogin_Abst reads code and fills code,
 * access_token, refresh_token, openid and unionid into a new instance. WeixinUser_Abst reads
 * access_token and openid and fills openid, unionid, nickname and headimgurl into another. Any
 * field a step does not set stays null.
 */
package com.brivotra.entity;

import java.io.Serializable;

/**
 * 微信登录的数据: 授权得到的 code, 换来的 access_token/refresh_token/openid, 和微信用户信息
 */
public class WeiXinBean implements Serializable {

	/** 授权后微信给的 code */
	private String code;
	/**
	 * Read by WeixinUser_Abst, together with openid, to build the user-info request URL.
	 */
	private String access_token;
	private String refresh_token;
	private String openid;
	private String unionid;
	/** 微信昵称 */
	private String nickname;
	/** 微信头像地址 */
	private String headimgurl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
