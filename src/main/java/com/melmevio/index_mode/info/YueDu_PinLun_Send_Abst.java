/*
 * Sends the comment in the query string. getParams stays empty, and setData only marks failure.
 * After success, the new comment and the JavaScript function name are read from the kept response.
 */
package com.melmevio.index_mode.info;

import android.net.Uri;

import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.pridania.app.AppApplication;

import org.json.JSONObject;

/**
 * 评论文章 aid (pid 不为空时回复那条评论), 参数在地址里 (postStringRequest_No);
 * 成功时服务器给出新评论 (data) 和网页里接收它的 js 函数名 (jsname)
 */
public class YueDu_PinLun_Send_Abst extends MyHttpAbst {
	public String pid;
	public String aid;
	public String content;

	@Override
	public String getUrl() {
		// appendQueryParameter encodes each value, and a null pid is sent as an empty value. For
		// example, aid "12" with no pid gives aid=12&pid= followed by the encoded content and
		// auth.
		return Uri.parse(URLApiInfo.portal_comment).buildUpon().appendQueryParameter("aid", aid)
				.appendQueryParameter("pid", pid == null ? "" : pid).appendQueryParameter("content", content)
				.appendQueryParameter("auth", AppApplication.getUserItem().getAuth()).build().toString();
	}

	@Override
	public JSONObject getParams() {
		// Left empty because every parameter is already in the URL.
		return new JSONObject();
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		this.errMsg = jsonObject.optString("errmsg");
		if (erroCode == 0 && !StringUtils.JSONOK(jsonObject)) {
			erroCode = 1;
		}
	}

	public String getResultData() {
		// Reads from the last response passed to setData. A missing field reads as "".
		return relust.optString("data");
	}

	public String getJsName() {
		return relust.optString("jsname");
	}
}
