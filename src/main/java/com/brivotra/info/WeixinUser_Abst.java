/*
 * Second WeChat login step. It builds the userinfo URL from the access_token and openid of a
 * first-step WeiXinBean, then turns a successful reply into a new bean with openid, unionid,
 * nickname and headimgurl.
 */
package com.brivotra.info;

import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONObject;

/**
 * 微信登录第二步: 用 access_token 和 openid 取微信用户信息 (微信的接口, GET, 参数在地址里)
 */
public class WeixinUser_Abst extends MyHttpAbst {

	/** 第一步换到的 access_token 和 openid */
	private WeiXinBean tokenBean;
	/** 微信用户信息(openid、unionid、昵称、头像), 失败时为 null */
	private WeiXinBean wxBean;

	public WeixinUser_Abst(WeiXinBean tokenBean) {
		this.tokenBean = tokenBean;
	}

	@Override
	public String getUrl() {
		// tokenBean must hold access_token and openid; a null value is concatenated as the text
		// "null".
		return "https://api.weixin.qq.com/sns/userinfo?access_token=" + tokenBean.getAccess_token()
				+ "&openid=" + tokenBean.getOpenid();
	}

	@Override
	public JSONObject getParams() {
		// 参数都在地址里
		return new JSONObject();
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			// 出错时微信返回 errcode 和 errmsg, 成功时没有
			errMsg = jsonObject.optString("errmsg");
			if (erroCode == 0) {
				// Same test as the first step: a missing errcode counts as 0, and an empty openid
				// fails. The tokens are not copied into the result bean.
				if (jsonObject.optInt("errcode", 0) != 0
						|| StringUtils.isEmpty(jsonObject.optString("openid"))) {
					erroCode = 1;
				} else {
					erroCode = 0;
					wxBean = new WeiXinBean();
					wxBean.setOpenid(jsonObject.optString("openid"));
					wxBean.setUnionid(jsonObject.optString("unionid"));
					wxBean.setNickname(jsonObject.optString("nickname"));
					wxBean.setHeadimgurl(jsonObject.optString("headimgurl"));
				}
			}
		}
	}

	public WeiXinBean getWxBean() {
		return wxBean;
	}
}
