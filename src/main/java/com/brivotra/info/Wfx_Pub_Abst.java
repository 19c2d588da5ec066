/*
 * Requests one page of the waterfall post list. It checks only the status and whether another page
 * follows; the post data stays in relust for the caller.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

//Biu 瀑布流 分页加载
public class Wfx_Pub_Abst extends MyHttpAbst {
	public boolean isNextPage = false;
	private int pageindex;

	public Wfx_Pub_Abst(int pageindex) {
		this.pageindex = pageindex;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.forumpubu_thread;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", pageindex);
			map = Util.getStatisticalData(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (js != null) {
			try {
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				erroCode = StringUtils.JSONOK(js) ? 0 : 1;
				// With pageindex 2 and totalpage 3, isNextPage is true; at page 3 it is false. A
				// missing totalpage reads as 0 and also gives false.
				if (erroCode == 0) {
					// totalpage: 总页数
					isNextPage = pageindex < js.optInt("totalpage");
				}
			}
		}
	}
}
