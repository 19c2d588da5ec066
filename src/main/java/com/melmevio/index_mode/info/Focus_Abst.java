/*
 * Requests the followed-board posts. It reuses the parent's paging parameters and adds the user's
 * auth token, so it is meant to run only when logged in, as FocusFragment checks before
 * refreshing.
 */
package com.melmevio.index_mode.info;

import com.brivotra.app.URLApiInfo;
import com.pridania.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** 我关注的版块的帖子, 分页 */
public class Focus_Abst extends Thread_Abst {

	@Override
	public String getUrl() {
		return URLApiInfo.focusthread;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = super.getParams();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
