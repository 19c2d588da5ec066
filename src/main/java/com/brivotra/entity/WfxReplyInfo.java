/*
 * Request object for posting a reply to a thread, with optional attached file paths. requestParams
 * builds the body from the constructor values plus any paths and runs it through
 * Util.getStatisticalData. responseData records the raw reply and the error code, and on success
 * sends a push about the reply through ContentData.baiDuPush. Callers read errcode and errmsg
 * afterwards to tell success from failure.
 */
package com.brivotra.entity;

import com.Tools.UtilTool.Util;
import com.httpApi.Info;
import com.httpApi.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.ContentData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WfxReplyInfo implements Info {
	private String responseString;
	private String tid;
	/**
	 * Zero means success; it starts at zero and changes only when the reply carries a readable
	 * errcode.
	 */
	public int errcode;
	private String pid;
	private String tidString;
	private String rename;
	private String message;
	/**
	 * Must be set before requestParams is called for the paths to be sent.
	 */
	private List<String> paths;
	public String devicelist, msg;
	public String errmsg;

	/**
	 * Argument order is tid, pid, message, rename, msg; msg is read only when it is passed on to
	 * the push call.
	 */
	public WfxReplyInfo(String tid, String pid,
						String message, String rename, String msg) {
		this.tid = tid;
		this.pid = pid;
		this.message = message;
		this.rename = rename;
		this.msg = msg;
	}

	@Override
	public String requestUrl() {
		return URLApiInfo.wfxreplay31;
	}

	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("postid", tid);
			obj.put("to_uid", pid);
			obj.put("to_username", rename);
			obj.put("comment", message);
			// filedata is added only for a non-empty list; an empty or null list sends no such
			// key.
			if (paths != null && paths.size() > 0) {
				JSONArray s = new JSONArray(paths);
				obj.put("filedata", s);
			}

			obj = Util.getStatisticalData(obj);
			XYLog.i("NewreplyInfo  obj: " + obj.toString(), "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			// getInt throws when errcode is missing or not a number. The catch then skips the
			// rest, leaving errcode, errmsg and devicelist unchanged.
			errcode = jsonObject.getInt("errcode");
			if (errcode != 0) {
				errmsg = jsonObject.getString("errmsg");
			}

			// optString yields an empty string when devicelist is absent, so this field never
			// hands null to the push call.
			devicelist = jsonObject.optString("devicelist");

			// 百度推送
			if (errcode == 0) {
				// The sender id and name come from the logged-in user, and tid is passed twice,
				// once prefixed with an empty string and once as is.
				ContentData
						.baiDuPush(
								AppApplication.getUserItem().getUid(),
								"" + tid,
								AppApplication.getUserItem().getUsername()
										+ "回复了您", "thread", "1", "-1002",
								devicelist,
								AppApplication.getUserItem().getUid(),
								AppApplication.getUserItem().getUsername(),
								tid, message, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing; requestResult returns the text captured in responseData instead.
	 */
	@Override
	public void setRequestResult(String requestResult) {

	}

	@Override
	public String requestResult() {
		return responseString;
	}


	/**
	 * Ignores the given array.
	 */
	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTidString() {
		return tidString;
	}

	public void setTidString(String tidString) {
		this.tidString = tidString;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	@Override
	public String getMessage() {
		return null;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
