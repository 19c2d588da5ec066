/*
 * Sends a password change to the "spacecp" endpoint with ac=profile and op=password, signed with
 * the current user's auth. A successful reply leaves erroCode at 0 and any other reply sets it to
 * 1.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改密码
 * 
 */
public class ChangePassword_Abst extends MyHttpAbst{

	
	/** 旧密码  */
	private String oldpassword;
	/**
	 * Sent on every request whatever iswechat holds.
	 */
	private String set_password;
	public String getSet_password() {
		return set_password;
	}

	public void setSet_password(String set_password) {
		this.set_password = set_password;
	}

	/** 新密码	  */
	private String newpassword;
	/** 如果是 1则不需要输入旧密码 */
	private String iswechat;
	

	
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Needs a current user in AppApplication. A null user throws a NullPointerException,
			// which the JSONException catch does not handle.
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			
			
			jsonObject.put("ac", "profile");
        	jsonObject.put("op", "password");
			
        	jsonObject.put("newpassword", newpassword);
        	jsonObject.put("set_password", set_password);
        	//iswechat 为 1 时不传旧密码
        	if("1".equals(iswechat)){
        		// Any value other than "1", including null, sends oldpassword and omits iswechat.
        		jsonObject.put("iswechat", iswechat);
        	}else{
        		jsonObject.put("oldpassword", oldpassword);
        	}
			
			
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
			// The JSONOK check runs only if erroCode is still 0 when setData is entered. The raw
			// reply is kept in relust either way.
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
					
				} else {
					erroCode = 1;
				}
			}

		}
	}


	public String getOldpassword() {
		return oldpassword;
	}


	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}


	/**
	 * Write-only. getParams sends it as newpassword.
	 */
	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}
	
	
}
