/*
 * Read-only app settings, all held as strings. Each getter returns the raw value, or null when the
 * field was never filled, and nothing here turns the "1" switches into booleans.
 */
package com.melmevio.index_mode.entity;

import java.io.Serializable;

/** 启动时下发的应用设置, 开关为 "1" 时打开 */
public class Setting_Bean implements Serializable {
	/**
	 * color is kept as the raw text it arrived as; nothing here parses it.
	 */
	private String color;
	private String not_passwrod;
	private String register_phone;
	private String register_username;
	private String login_qq;
	private String login_wechat;
	/** Biu 版块的名字 (底部标签、"我的…") */
	private String biu_bottom_text;
	/** 团购 */
	private String tuangou;
	/** 首页的标题 */
	private String index_top_text;
	/** 首页有"关注"页 ("1" 有) */
	private String focus;

	public String getIndex_top_text() {
		return index_top_text;
	}

	public String getFocus() {
		return focus;
	}

	public String getColor() {
		return color;
	}

	/** 论坛首页是否有热门标签 ("1" 有) 和它的名字 */
	private String hot_community;
	/**
	 * Field order has no effect: these two are filled and read like the fields declared above.
	 */
	private String hot_community_name;

	public String getHot_community() {
		return hot_community;
	}

	public String getHot_community_name() {
		return hot_community_name;
	}

	/** 手机验证码登录 */
	public String getNot_passwrod() {
		return not_passwrod;
	}

	public String getRegister_phone() {
		return register_phone;
	}

	public String getRegister_username() {
		return register_username;
	}

	public String getLogin_qq() {
		return login_qq;
	}

	public String getLogin_wechat() {
		return login_wechat;
	}

	public String getBiu_bottom_text() {
		return biu_bottom_text;
	}

	public String getTuangou() {
		return tuangou;
	}
}
