/*
 * Posts a comment on a post through the Info interface. requestParams sends postid and comment,
 * and adds to_uid only when touid is non-empty. responseData stores the raw reply together with
 * its errcode and errmsg.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.StringUtils;
import com.httpApi.Info;

import org.json.JSONArray;
import org.json.JSONObject;

//评论问发现帖子 (touid 为空时评论楼主)
public class WfxPinLunInfo implements Info {
	private String responseString;
	private String tid;
	private String touid;
	private String text;
	public int errcode;
	public String errmsg;

	public WfxPinLunInfo(String tid, String touid, String text) {
		this.tid = tid;
		this.touid = touid;
		this.text = text;
	}

	@Override
	public String requestUrl() {
		return URLApiInfo.wfxreplay31;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("postid", tid);
			if (!StringUtils.isEmpty(touid)) {
				obj.put("to_uid", touid);
			}
			obj.put("comment", text);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		// A reply without errcode yields -1, so callers see a non-zero code rather than 0.
		errcode = jsonObject.optInt("errcode", -1);
		errmsg = jsonObject.optString("errmsg");
	}

	/**
	 * setRequestResult and getFromDb ignore their input, so requestResult returns only the string
	 * stored by responseData.
	 */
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
