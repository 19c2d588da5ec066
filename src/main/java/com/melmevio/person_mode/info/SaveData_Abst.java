/*
 * Posts the profile basics held in a UserItem to spacecp (ac=profile, op=base) and reports success
 * as erroCode 0 or 1. The user is captured in the constructor but read only when getParams runs,
 * so edits made to it in between are what get sent.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 完善资料: 保存用户的性别、生日、签名和情感状态
 * 
 */
public class SaveData_Abst extends MyHttpAbst {

	/**
	 * Must not be null, because getParams reads it without a check.
	 */
	private UserItem user;

	public SaveData_Abst(UserItem user) {
		this.user = user;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The auth token comes from this item, not from the logged-in user, so the item passed
			// in needs its auth set.
			jsonObject.put("auth", user.getAuth());
			jsonObject.put("ac", "profile");
			jsonObject.put("op", "base");
			jsonObject.put("gender", user.getGender());
			jsonObject.put("birth", user.getBirth());
			jsonObject.put("sightml", user.getSightml());
			jsonObject.put("affectivestatus", user.getAffectivestatus());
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
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
				} else {
					erroCode = 1;
				}
			}
		}
	}
}
