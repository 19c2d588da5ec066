/*
 * Info request that adds a favorite. Set auth, tid and nid before the request, since requestParams
 * sends all three plus Util.getStatisticalData. responseData keeps the raw reply text, errcode (-1
 * when missing), errmsg and status, which getStatus returns.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.httpApi.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/** 收藏帖子, 服务器返回 status 为 1 表示已收藏 */
public class CollectInfo implements Info {
	private String responseString;
	private String auth;
	private int tid;
	private int nid;
	private String status;
	public int code;
	public String errmsg;

	@Override
	public String requestUrl() {
		return URLApiInfo.favorite_add;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			// org.json drops a null value, so a null auth leaves the key out of the body.
			obj.put("auth", auth);
			obj.put("tid", tid);
			// tid and nid are always both sent, and one that was never set goes out as 0.
			obj.put("nid", nid);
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
		// A string, empty when missing, so compare it with "1" as text.
		status = jsonObject.optString("status");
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

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getStatus() {
		return status;
	}
}
