package com.brivotra.app;

public class URLApiInfo {
	private static final String BBS = "http://bbs.app-portal.example/api/";

	public static final String bootStart = BBS + "bootstart";
	public static final String uMengRegister = BBS + "umeng_register";
	public static final String uMengUnregister = BBS + "umeng_unregister";
	/** 微信 openid 登录: 已绑定账号时 tag 为 1 并返回用户, 否则 tag 为 0 */
	public static final String weixin_Login_Url = BBS + "wechat_login";
	/** 用微信账号注册一个新账号 */
	public static final String weixin_Zhuce_Url = BBS + "wechat_register";
	/** 好友动态: 我关注的人最近发的内容, 分页 */
	public static final String friend_statue = BBS + "friend_statue";
	/** 参与过话题 (tid) 的人 */
	public static final String like_persons_from_topic = BBS + "like_persons_from_topic";
	/** 赞过 Biu 帖子 (postid) 的人 */
	public static final String like_persons_from_wfxinfo = BBS + "like_persons_from_wfxinfo";
	/** 免责声明网页 */
	public static final String mianzeshengming = "http://bbs.app-portal.example/mianzeshengming.html";
	/** 关于我们网页 */
	public static final String aboutus = "http://bbs.app-portal.example/aboutus.html";
	/** 论坛的 QQ 登录网页 */
	public static final String qqWebClient = "http://bbs.app-portal.example/connect.php?mod=login&op=init&mobile=app";
}
