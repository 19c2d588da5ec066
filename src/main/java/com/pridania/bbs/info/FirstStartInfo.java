/*
 * Info request for the first launch. The URL is ConstString.CommonIP followed by first_start. The
 * body is only what Util.getStatisticalData puts into an empty object. The reply gives errcode (-1
 * when it is absent), errmsg, and the raw text returned by requestResult.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.httpApi.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/** 第一次打开应用时上报安装 */
public class FirstStartInfo implements Info {
	private String responseString;
	public int errcode;
	public String errmsg;

	@Override
	public String requestUrl() {
		return ConstString.CommonIP + "first_start";
	}

	@Override
	public JSONObject requestParams() {
		return Util.getStatisticalData(new JSONObject());
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		errcode = jsonObject.optInt("errcode", -1);
		errmsg = jsonObject.optString("errmsg");
	}

	@Override
	public void setRequestResult(String requestResult) {

	}

	@Override
	public String requestResult() {
		return responseString;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public String getMessage() {
		return errmsg;
	}
}
