/*
 * Follow or unfollow request for one section: posts fid and focus to forum_focus and records only
 * the server message and whether the reply passed JSONOK; the reply carries nothing else to read.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注版块 (focus 为 "1") 或取消关注 ("0")
 */
public class SectionFocus_Abst extends MyHttpAbst {
	private String fid;
	private String focus;

	public SectionFocus_Abst(String fid, String focus) {
		this.fid = fid;
		this.focus = focus;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forum_focus";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fid", fid);
			jsonObject.put("focus", focus);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// errMsg is read before the code checks, so a caller can show the server message
				// on failure too; a reply without errmsg leaves the previous message.
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A non-zero erroCode is left unchanged; otherwise it becomes 1 when JSONOK fails and
			// stays 0 when it passes.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
				}
			}
		}
	}
}
