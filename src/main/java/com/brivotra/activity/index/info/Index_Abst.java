/*
 * Describes the home-page ad request for the shared HTTP base. getUrl gives the endpoint, and
 * getParams sends only the statistics fields added by Util. setData keeps the whole reply in
 * relust, copies msg into errMsg, and sets erroCode from the reply.
 */
package com.brivotra.activity.index.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//门户的首页广告 (应答留在 relust 里)
public class Index_Abst extends MyHttpAbst {

	@Override
	public String getUrl() {
		return "http://www.app-portal.example/api_index/index/device/common/version/3.0/mod/common/act/GetIndex_Advert";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			// If Util throws, the empty object made above is sent instead.
			map = Util.getStatisticalData(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (js != null) {
			try {
				// A reply without msg leaves errMsg unchanged and only prints the exception.
				errMsg = js.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An erroCode that is already non-zero is kept. Otherwise it becomes 0 or 1 by
			// StringUtils.JSONOK_Code.
			if (erroCode == 0) {
				erroCode = StringUtils.JSONOK_Code(js) ? 0 : 1;
			}
		}
	}
}
