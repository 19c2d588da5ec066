/*
 * Request object for the moderator move endpoint. getParams sends fid, tid, moveto, threadtypeid
 * and type, and then applies Util.getStatisticalData. setData stores the reply in relust and
 * errmsg in errMsg. An erroCode of 0 is set to 0 or 1 by StringUtils.JSONOK, and a nonzero one is
 * kept.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版主管理: 把主题移到另一个版块 (moveto) 或分类 (threadtypeid)
 */
public class Bbs_MoveInfo extends MyHttpAbst {
	private String fid;
	private String tid;
	private String moveto;
	private String threadtypeid;
	private String type;

	public Bbs_MoveInfo(String fid, String tid, String moveto, String threadtypeid, String type) {
		this.fid = fid;
		this.tid = tid;
		this.moveto = moveto;
		this.threadtypeid = threadtypeid;
		this.type = type;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.topicadmin_move;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid", fid);
			obj.put("tid", tid);
			// org.json drops a key whose value is null, so a null moveto or threadtypeid is left
			// out of the body.
			obj.put("moveto", moveto);
			obj.put("threadtypeid", threadtypeid);
			obj.put("type", type);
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
				// A missing errmsg makes getString throw, and the exception is only printed.
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
