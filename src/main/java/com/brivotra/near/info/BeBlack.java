/*
 * Request for the block-list endpoint: it sends the target uid, the black flag and the shared
 * statistics fields, and after the reply sets erroCode to 1 when the server's JSON is not OK.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单: black 为 1 时把用户 (uid) 加入我的黑名单, 为 0 时移出
 */
public class BeBlack extends MyHttpAbst {
	private String black;
	private String uid;

	public BeBlack(String black, String uid) {
		this.black = black;
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.black_list;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("black", black);
			// Adds platform, device, OS version and auth to the same object.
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
			errMsg = jsonObject.optString("errmsg");
			// A nonzero erroCode set earlier is kept; only a 0 is replaced by the JSON check.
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
