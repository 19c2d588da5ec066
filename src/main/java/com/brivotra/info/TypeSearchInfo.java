/*
 * Searches topics by name: getParams sends "tname" with the statistical data, and setData parses
 * the "topic" array into HottopicInfo beans with the inherited gson.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//搜索热门话题
public class TypeSearchInfo extends MyHttpAbst {

	private String tname;
	private List<HottopicInfo> topicbeans;
	
	public TypeSearchInfo(String tname) {
		this.tname = tname;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.forum_search;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("tname", tname);
			map = Util.getStatisticalData(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void setData(JSONObject js) {
		relust=js;
		if (js != null) {
			try {
				// errmsg and topic share one try, so a missing "errmsg" also leaves topicbeans
				// unparsed; either way, erroCode is set to 0 for any non-null response.
				errMsg = js.getString("errmsg");
				topicbeans = gson.fromJson(js.getString("topic"),
						new TypeToken<List<HottopicInfo>>() {
						}.getType());
			}catch (Exception e){
				e.printStackTrace();
			}
			erroCode =0;
		}

	}
	public List<HottopicInfo> getTopicbeans() {
		return topicbeans;
	}

	public void setTopicbeans(List<HottopicInfo> topicbeans) {
		this.topicbeans = topicbeans;
	}

	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}

}
