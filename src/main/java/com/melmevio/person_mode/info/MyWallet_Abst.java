/*
 * Asks the wallet endpoint for the item named by type and keeps the server's answer. setData
 * overwrites type with the returned type, which is empty when absent. It overwrites total_credits
 * with the returned total, which is "0" when absent. Because type is overwritten, a second send
 * reuses whatever the server returned.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包: type 为 total 时查总积分; 应答里的 type 是服务器给出的那一项, 为空时表示没有
 */
public class MyWallet_Abst extends MyHttpAbst {

	private String type;
	/** 总积分 */
	private String total_credits;

	@Override
	public String getUrl() {
		return URLApiInfo.my_wallet;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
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
			errMsg = jsonObject.optString("errmsg");
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
					// Replaces the requested type, so getType after a reply shows the server's
					// value, not the caller's.
					type = StringUtils.StringGetValue("type", jsonObject, "");
					// Defaults to "0", so a reply without the field shows zero credits rather than
					// null.
					total_credits = StringUtils.StringGetValue("total_credits", jsonObject, "0");
				} else {
					erroCode = 1;
				}
			}
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTotal_credits() {
		return total_credits;
	}
}
