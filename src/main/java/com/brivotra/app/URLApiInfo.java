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
	/** 某个用户 (uid) 发的 Biu 帖子, 分页 */
	public static final String person_wfx_info = BBS + "person_wfx_info";
	/** 我的钱包: type 为 total 时给总积分 */
	public static final String my_wallet = BBS + "my_wallet";
	/** 我的足迹: type 为 reply 时是我的回复, 分页 */
	public static final String my_foot = BBS + "my_foot";
	/** 个人主页: 用户 (uid) 的资料和他发的帖子, 分页 */
	public static final String other_info = BBS + "other_info";
	/** 关注 / 取消关注一个用户 */
	public static final String follow_friend = BBS + "follow_friend";
	/** 把一个用户加入 / 移出黑名单 */
	public static final String black_list = BBS + "black_list";
	/** 发表 Biu 帖子 (文字和图片, multipart) */
	public static final String newthread31 = BBS + "wfx_newthread";
	/** 回复 Biu 帖子 (postid), to_uid 为空时回复楼主 */
	public static final String wfxreplay31 = BBS + "wfx_reply";
	/** 发表 Biu 帖子时可选的分类 */
	public static final String wfx_threadclass = BBS + "wfx_threadclass";
	/** 版主管理: 删除主题 (action 为 moderate) 或回帖 (topiclist) */
	public static final String topicadmin_delete = BBS + "topicadmin_delete";
	/** 版主管理: 移动主题 (moveto 版块, threadtypeid 分类) */
	public static final String topicadmin_move = BBS + "topicadmin_move";
	/** 举报帖子 (tid, fid), message 是理由 */
	public static final String misc_report = BBS + "report";
	/** 收藏帖子 */
	public static final String favorite_add = BBS + "favorite_add";
	/** 取消收藏帖子 */
	public static final String favorite_delete = BBS + "favorite_delete";
	/** 发帖表单: 版块的主题分类和分类信息模板 (fid) */
	public static final String posttypelist = BBS + "posttypelist";
	/** Biu 广场: 最新帖子 (op 为 index), 分页; 带热门帖子和热门话题 */
	public static final String forum_thread = BBS + "wfx_thread";
	/** Biu 话题页: 我参与的话题和推荐话题, 分页 */
	public static final String forum_threadtypeinfo = BBS + "wfx_topics";
	/** 一个话题 (tid 或名称 tname) 和它的帖子, 分页 */
	public static final String forum_threadtype = BBS + "wfx_topic";
	/** 按名称 (tname) 搜索话题 */
	public static final String forum_search = BBS + "wfx_topic_search";
	/** 赞一条 Biu 帖子 (postid) */
	public static final String praisethread = BBS + "wfx_praise";
	/** 热门 Biu 帖子, 分页 */
	public static final String forumhot_thread = BBS + "wfx_hot";
	/** Biu 瀑布流, 分页 */
	public static final String forumpubu_thread = BBS + "wfx_pubu";
	/** Biu 消息: push_num 时只给条数, push_list 时给列表 */
	public static final String push_message = BBS + "wfx_message";
	/** 首页帖子, 分页 (第 1 页在 bootStart 里) */
	public static final String indexthread = BBS + "indexthread";
	/** 首页新闻, 分页 (第 1 页在 bootStart 里) */
	public static final String indexnews = BBS + "indexnews";
	/** 首页的天气 */
	public static final String weather = BBS + "weather";
	/** 我关注的版块的帖子, 分页 */
	public static final String focusthread = BBS + "focusthread";
	/** 评论文章 (aid), pid 不为空时是回复那条评论 */
	public static final String portal_comment = BBS + "portal_comment";
	/** 一个栏目 (categoid) 的新闻, 分页 */
	public static final String portal_newslist = BBS + "portal_newslist";
	/** 头条网页: 新闻和评论, 后面可接 &catid= 栏目 */
	public static final String toutiao = "http://bbs.app-portal.example/portal.php?mod=list";
	/** 免责声明网页 */
	public static final String mianzeshengming = "http://bbs.app-portal.example/mianzeshengming.html";
	/** 关于我们网页 */
	public static final String aboutus = "http://bbs.app-portal.example/aboutus.html";
	/** 论坛的 QQ 登录网页 */
	public static final String qqWebClient = "http://bbs.app-portal.example/connect.php?mod=login&op=init&mobile=app";
	/** 游戏列表 (type 0 发现页, 3 新游), 分页 */
	public static final String find_index = "http://game.example/index.php/nikugame/find_index";
	/** 论坛帖子详情网页, 后面接 tid */
	public static final String bbsViewthread = "http://bbs.app-portal.example/forum.php?mod=viewthread&mobile=app&tid=";
}
