package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the Umeng social SDK's share service. The platforms it shares to (WeChat, WeChat moments,
 * Sina Weibo, QQ) can't be reached from here, so it shares nothing: the content is kept, and postShare
 * answers that the share was not done.
 */
public class UMSocialService {
	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private String shareImage;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(String imageUrl) {
		shareImage = imageUrl;
	}

	/** 分享到 platform: 这里连不上任何分享平台, 总是返回 false (没有分享) */
	public boolean postShare(Context context, String platform) {
		return false;
	}
}
