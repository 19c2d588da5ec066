/*
 * Fetches the post categories offered when publishing. setData only sets erroCode from the status,
 * so callers read the category data from relust themselves.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//发表问发现帖子时可选的分类
public class Wfx_Type_Abst extends MyHttpAbst {

	@Override
	public String getUrl() {
		return URLApiInfo.wfx_threadclass;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		obj = Util.getStatisticalData(obj);
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// A missing errmsg throws and is caught, leaving errMsg unchanged.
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
