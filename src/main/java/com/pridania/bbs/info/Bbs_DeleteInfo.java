/*
 * Request object for the moderator delete endpoint. getUrl and getParams give MyHttpAbst the
 * address and the JSON body, and setData reads the reply. The body carries fid, tid, action and,
 * when StringUtils.isList returns false, topiclist. Util.getStatisticalData is then applied, and
 * its result becomes the body.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版主管理: 删除主题或回帖 (action 为 moderate 时删除整个主题, 否则删除 topiclist 里的楼层)
 */
public class Bbs_DeleteInfo extends MyHttpAbst {
	private String fid;
	private String tid;
	private String action;
	private ArrayList<String> topiclist;

	public Bbs_DeleteInfo(String fid, String tid, String action, ArrayList<String> topiclist) {
		this.fid = fid;
		this.tid = tid;
		this.action = action;
		this.topiclist = topiclist;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.topicadmin_delete;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid", fid);
			obj.put("tid", tid);
			obj.put("action", action);
			if (!StringUtils.isList(topiclist)) {
				// Becomes a JSON array of the strings, e.g. ["12","13"].
				obj.put("topiclist", new JSONArray(topiclist));
			}
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// getString throws when errmsg is missing; errMsg then keeps its earlier value.
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A nonzero erroCode is left as it is. Only a 0 is checked again: it stays 0 when
			// JSONOK accepts the reply and becomes 1 otherwise.
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
				} else {
					erroCode = 1;
				}
			}
		}
	}
}
