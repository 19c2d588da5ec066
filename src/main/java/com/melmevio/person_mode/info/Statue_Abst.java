/*
 * Follows or unfollows one user. The two setters fill the request fields, and setData turns the
 * reply's status into erroCode 0 or 1 without reading any other data.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注 (type 为 add_friend) / 取消关注 (type 为 delete_friend) 一个用户
 */
public class Statue_Abst extends MyHttpAbst {

	/** 对方的 uid */
	private String friend_id;
	/**
	 * Sent unchanged as the request type.
	 */
	private String type;

	@Override
	public String getUrl() {
		return URLApiInfo.follow_friend;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("friend_id", friend_id);
			jsonObject.put("type", type);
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
			// optString gives an empty message rather than throwing when errmsg is missing.
			errMsg = jsonObject.optString("errmsg");
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
				} else {
					erroCode = 1;
				}
			}
		}
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
