/*
 * First WeChat login step. It builds the access_token URL from the app id, the app secret and the
 * authorization code. On a successful reply it copies the tokens, openid and unionid into a new
 * WeiXinBean for the user-info step. getParams returns an empty object because the query string
 * carries every parameter.
 */
package com.brivotra.info;

import com.httpApi.ConstString;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONObject;

/**
 * 微信登录第一步: 用授权得到的 code 换 access_token 和 openid (微信的接口, GET, 参数在地址里)
 */
public class WeixinLogin_Abst extends MyHttpAbst {

	/** 带着 code 的请求数据 */
	private WeiXinBean codeBean;
	/** 换到的 access_token、refresh_token、openid, 失败时为 null */
	private WeiXinBean wxBean;

	public WeixinLogin_Abst(WeiXinBean codeBean) {
		this.codeBean = codeBean;
	}

	@Override
	public String getUrl() {
		return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ConstString.WX_appID
				+ "&secret=" + ConstString.WX_appSecret
				+ "&code=" + codeBean.getCode()
				+ "&grant_type=authorization_code";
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
				// errcode reads as 0 when absent, so success needs both no error code and a
				// non-empty openid; any failure leaves wxBean null.
				if (jsonObject.optInt("errcode", 0) != 0
						|| StringUtils.isEmpty(jsonObject.optString("openid"))) {
					erroCode = 1;
				} else {
					erroCode = 0;
					wxBean = new WeiXinBean();
					// Copies the code in, so the result holds all the first-step data.
					wxBean.setCode(codeBean.getCode());
					wxBean.setAccess_token(jsonObject.optString("access_token"));
					wxBean.setRefresh_token(jsonObject.optString("refresh_token"));
					wxBean.setOpenid(jsonObject.optString("openid"));
					wxBean.setUnionid(jsonObject.optString("unionid"));
				}
			}
		}
	}

	public WeiXinBean getWxBean() {
		return wxBean;
	}
}
