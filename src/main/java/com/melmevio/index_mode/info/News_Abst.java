/*
 * Fetches one page of news and appends its items to newsList. Callers set pageNum first, and
 * isNextPage is then set by comparing pageNum with the server's total.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Newslist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 首页新闻的下一页: 新的一页接在 newsList 后面 */
public class News_Abst extends MyHttpAbst {
	/**
	 * The caller sets this before each request, because getParams sends it as it stands.
	 */
	public int pageNum = 0;
	public boolean isNextPage = false;

	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();

	@Override
	public String getUrl() {
		return URLApiInfo.indexnews;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Swaps in a new list instead of clearing, so a list already returned by getNewsList keeps its
	 * items.
	 */
	public void dataClear() {
		newsList = new ArrayList<Newslist_Bean>();
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		this.errMsg = jsonObject.optString("errmsg");
		if (erroCode == 0) {
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
			} else {
				try {
					// For example, pageNum 1 with total 3 gives true. A missing total reads as 0,
					// which gives false.
					isNextPage = pageNum < jsonObject.optInt("total");
					JSONArray result = jsonObject.getJSONArray("newslist");
					for (int i = 0; i < result.length(); i++) {
						newsList.add(gson.fromJson(result.getJSONObject(i).toString(), Newslist_Bean.class));
					}
				} catch (Exception e) {
					// On a parse failure, the items added before the failing one stay in newsList,
					// and further paging is turned off.
					e.printStackTrace();
					isNextPage = false;
				}
			}
		}
	}

	public List<Newslist_Bean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<Newslist_Bean> newsList) {
		// Stores a copy, or an empty list for null, so getNewsList never returns null after this
		// call.
		this.newsList = newsList != null ? new ArrayList<Newslist_Bean>(newsList) : new ArrayList<Newslist_Bean>();
	}
}
