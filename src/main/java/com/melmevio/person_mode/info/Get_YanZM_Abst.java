/*
 * Asks the "verifycode" endpoint to send an SMS verification code to mobile for the given action.
 * The reply only sets erroCode: 0 if JSONOK accepts it, 1 otherwise.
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
 * 发送短信验证码
 * 
 */
public class Get_YanZM_Abst extends MyHttpAbst {

	
	/** 手机号码  */
	private String mobile;
	/**
	 * Defaults to 1. getParams does not send it.
	 */
	private int type=1;
	/** 验证码的action；为用户注册，绑定手机号，找回密码  */
	private String action;
	
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"verifycode";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			// The send_key value is fixed and goes with every request.
			jsonObject.put("send_key", "mocuz_app_mobile_send");
			jsonObject.put("action", action);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	
	
	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Checked only if erroCode is still 0 when setData is entered. A missing errmsg is
			// logged and does not stop the check.
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
					
				} else {
					erroCode = 1;
				}
			}

		}
	}



	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
