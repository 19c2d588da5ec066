/*
 * Sends a registration to the register endpoint and reports only success or failure. setRegtype
 * picks the mode and setParam fills the credentials. All four credential keys are put into the
 * request, and any that are null simply drop out of the JSON. When qq_openid is set, the QQ
 * binding values and type=qq are added so the new account is tied to that QQ login. setData keeps
 * errmsg and sets erroCode to 0 or 1 from the JSON status.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 注册: regtype 为 m 时用手机号和验证码注册, 为 u 时用用户名和密码注册
 * 
 */
public class Register_Abst extends MyHttpAbst {

	/** 注册方式: m 手机号, u 用户名 */
	private String regtype;
	private String username;
	private String password;
	private String mobile;
	/** 手机验证码 (action 为 verifycode) */
	private String code;
	// QQ 登录后注册时绑定的 QQ 数据
	public String qq_openid;
	public String con_request_conuin;
	public String con_request_conuin_secret;
	public String con_request_conuintoken;
	public String con_request_isqqshow;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "register";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset fields are absent from
			// the request.
			jsonObject.put("regtype", regtype);
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);
			// The QQ block is sent only when qq_openid is non-empty. Any of the other con_request
			// values that are null are then still left out.
			if (!StringUtils.isEmpty(qq_openid)) {
				jsonObject.put("qq_openid", qq_openid);
				jsonObject.put("con_request_conuin", con_request_conuin);
				jsonObject.put("con_request_conuin_secret", con_request_conuin_secret);
				jsonObject.put("con_request_conuintoken", con_request_conuintoken);
				jsonObject.put("con_request_isqqshow", con_request_isqqshow);
				jsonObject.put("type", "qq");
			}
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Overwrites all four credentials at once, including ones the chosen regtype does not use.
	 */
	public void setParam(String userName, String psd, String mobile, String code) {
		this.username = userName;
		this.password = psd;
		this.mobile = mobile;
		this.code = code;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// A missing errmsg throws here. It is only printed, and the status check below
				// still decides erroCode.
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
				} else {
					erroCode = 1;
				}
			}
		}
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCode() {
		return code;
	}
}
