/*
 * Loads the index page of the question section: getParams sends "op"="index" with the page number.
 * setData reads the total page count, the "hasjointopic" flag, the "jointopic" list into mybeans
 * and the "isrectopic" list into topicbeans. Both lists are HottopicInfo beans parsed with the
 * inherited gson.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//问发现主页列表
public class WFXTypelistInfo extends MyHttpAbst {

	/**
	 * typeid and totalcount change only through setters; nothing in setData writes them.
	 */
	private int page, typeid, totalcount, pagecount, hastopic;
	private List<HottopicInfo> mybeans;
	private List<HottopicInfo> topicbeans;
	private String type;


	public WFXTypelistInfo(int page) {
		this.page = page;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.forum_threadtypeinfo;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("op", "index");
			map.put("page", page);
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
			// erroCode is set to 0 before parsing, so any non-null response reports success.
			erroCode=0;
			try {
				// One try covers all four reads in order: a missing "page_count" leaves hastopic
				// and both lists unset, and a missing "hasjointopic" leaves both lists unset.
				pagecount = js.getInt("page_count");
				hastopic = js.getInt("hasjointopic");
				mybeans = gson.fromJson(js.getString("jointopic"),new TypeToken<List<HottopicInfo>>() {}.getType());
				topicbeans = gson.fromJson(js.getString("isrectopic"),new TypeToken<List<HottopicInfo>>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getHastopic() {
		return hastopic;
	}

	public void setHastopic(int hastopic) {
		this.hastopic = hastopic;
	}

	public List<HottopicInfo> getMybeans() {
		return mybeans;
	}

	public void setMybeans(List<HottopicInfo> mybeans) {
		this.mybeans = mybeans;
	}

	public List<HottopicInfo> getTopicbeans() {
		return topicbeans;
	}

	public void setTopicbeans(List<HottopicInfo> topicbeans) {
		this.topicbeans = topicbeans;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
