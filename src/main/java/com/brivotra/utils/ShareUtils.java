/*
 * Runs a share action chosen by a type constant. The four social types build one text from title,
 * content and link and post it through the Umeng social service. Type 5 copies the link to the
 * clipboard, type 6 hands off to the collect callback, and any other value does nothing. Callers
 * set the public text fields and the image before calling myClick.
 */
package com.brivotra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.brivotra.dialog.info.ShareCallBack_Son;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享: 标题 shareTitile, 内容 shareNeiRong, 链接 shareLink, 图片 setUMImage; 经友盟分享服务发到各平台
 */
public class ShareUtils {
	/** 新浪微博 */
	public static final int SHARE_SINA = 1;
	/** 微信好友 */
	public static final int SHARE_WEIXIN = 2;
	/** 微信朋友圈 */
	public static final int SHARE_WEIXIN_CIRCLE = 3;
	/** QQ 好友 */
	public static final int SHARE_QQ = 4;
	/** 复制链接 */
	public static final int SHARE_COPY_LINK = 5;
	/** 收藏 (交给 ShareCallBack_Son) */
	public static final int SHARE_COLLECT = 6;

	public String shareTitile = "";
	public String shareNeiRong = "";
	public String shareLink = "";
	private String shareImage;
	private Context context;
	private ShareCallBack_Son backSon;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareUtils(Context context) {
		this.context = context;
	}

	public void setUMImage(String imageUrl) {
		shareImage = imageUrl;
	}

	public void setBackSon(ShareCallBack_Son backSon) {
		this.backSon = backSon;
	}

	public void myClick(int type) {
		switch (type) {
		case SHARE_SINA:
			share("sina", "新浪微博");
			break;
		case SHARE_WEIXIN:
			share("weixin", "微信");
			break;
		case SHARE_WEIXIN_CIRCLE:
			share("weixin_circle", "微信朋友圈");
			break;
		case SHARE_QQ:
			share("qq", "QQ");
			break;
		case SHARE_COPY_LINK:
			if (StringUtils.isEmpty(shareLink)) {
				new Toast_Dialog_My(context).toshow("没有可以复制的链接");
			} else {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The title becomes the clip's label and the link its text.
				cm.setPrimaryClip(ClipData.newPlainText(shareTitile, shareLink));
				new Toast_Dialog_My(context).toshow("链接已复制");
			}
			break;
		case SHARE_COLLECT:
			// Without a callback, the collect type does nothing.
			if (backSon != null) {
				backSon.collect();
			}
			break;
		default:
			break;
		}
	}

	private void share(String platform, String platformName) {
		// Parts are joined with newlines even when one is empty, so an empty content gives the
		// title, a blank line, then the link.
		mController.setShareContent(shareTitile + "\n" + shareNeiRong + "\n" + shareLink);
		mController.setShareImage(shareImage);
		// The toast reports only what postShare returns, naming the platform on failure.
		if (mController.postShare(context, platform)) {
			new Toast_Dialog_My(context).toshow("分享成功");
		} else {
			new Toast_Dialog_My(context).toshow("暂时不能分享到" + platformName);
		}
	}
}
