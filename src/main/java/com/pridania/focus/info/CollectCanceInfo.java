/*
 * Info request that removes a favorite. Call setTid before the request, because requestParams
 * sends tid plus the statistical data. responseData keeps the raw reply text, errcode (-1 when
 * missing) and errmsg.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.httpApi.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/** 取消收藏帖子 */
public class CollectCanceInfo implements Info {
	private String responseString;
	/**
	 * Stays 0 if setTid is not called, and 0 is then sent.
	 */
	private int tid;
	public int code;
	public String errmsg;

	@Override
	public String requestUrl() {
		return URLApiInfo.favorite_delete;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", tid);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		code = jsonObject.optInt("errcode", -1);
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

	public void setTid(int tid) {
		this.tid = tid;
	}
}
