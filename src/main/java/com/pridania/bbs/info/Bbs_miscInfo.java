/*
 * Info request for a report. requestParams sends tid, fid, the reason text and auth, then applies
 * Util.getStatisticalData. responseData keeps the raw reply text for requestResult, plus errcode
 * and errmsg; getMessage returns errmsg.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.httpApi.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/** 举报帖子或回帖, message 是举报理由 */
public class Bbs_miscInfo implements Info {
	private String responseString;
	private int tid;
	private int fid;
	private String message;
	private String auth;
	public int code;
	public String errmsg;

	public Bbs_miscInfo(int tid, int fid, String message, String auth) {
		this.tid = tid;
		this.fid = fid;
		this.message = message;
		this.auth = auth;
	}

	@Override
	public String requestUrl() {
		return URLApiInfo.misc_report;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", tid);
			obj.put("fid", fid);
			obj.put("message", message);
			obj.put("auth", auth);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		// The reply must not be null, since it is dereferenced at once.
		responseString = jsonObject.toString();
		// -1 when errcode is missing or not a number, so it cannot be mistaken for 0.
		code = jsonObject.optInt("errcode", -1);
		// optString gives an empty string when errmsg is missing.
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
