package com.httpApi;

public class ConstString {
	/** 公共接口地址, 后面接接口名 */
	public static String CommonIP = "http://common.app-portal.example/api/3.0/";
	/** 论坛接口地址(登录、注册、验证码、个人设置), 后面接接口名 */
	public static String login_bbs_register_Ip = "http://bbs.app-portal.example/api/";
	/** Biu 帖子详情网页, 后面接帖子 tid */
	public static String WFX_Detail_IP = "http://bbs.app-portal.example/wfx_detail.php?tid=";
	/** 网页是否用夜间模式 */
	public static boolean BBS_Web_NightMode = false;
	/** 这个安装包的渠道, 传给游戏网页 */
	public static String ChannelId = "daxinyang";
	/** 微信开放平台的 AppID */
	public static String WX_appID = "wx5d3a8c41f2b7e906";
	/** 微信开放平台的 AppSecret, 用 code 换 access_token 时用 */
	public static String WX_appSecret = "9c1e4b7a2f6d8053e4a1b9c7d2f60e38";
}
