/*
 * Info request for one page of a category's news. The constructor fixes page and categoid, and
 * requestParams sends them with the statistical data. responseData reads errmsg and allpage, and
 * turns each object of the list array into a Newslist_Bean with Gson, adding it to the list that
 * getArrayList returns.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.google.gson.Gson;
import com.httpApi.Info;
import com.melmevio.index_mode.entity.Newslist_Bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 一个栏目的新闻, 一页; allpage 是页数 */
public class NewsListInfo implements Info {
	private int page;
	private int categoid;
	private String requestResult;
	private String errmsg;
	public int allpage;
	/**
	 * Created once and only added to, so each request needs a new instance, or pages pile up in
	 * one list.
	 */
	private ArrayList<Newslist_Bean> arrayList = new ArrayList<Newslist_Bean>();

	public NewsListInfo(int page, int categoid) {
		this.page = page;
		this.categoid = categoid;
	}

	@Override
	public String requestUrl() {
		return URLApiInfo.portal_newslist;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("page", page);
			obj.put("categoid", categoid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Applied outside the try, so the statistical data is added even if a put failed.
		return Util.getStatisticalData(obj);
	}

	@Override
	public void responseData(JSONObject json) {
		errmsg = json.optString("errmsg");
		// 0 when allpage is missing.
		allpage = json.optInt("allpage");
		JSONArray list = json.optJSONArray("list");
		// A missing or non-array list gives null, the loop does not run, and the list stays empty.
		for (int i = 0; list != null && i < list.length(); i++) {
			// Each element is turned back into text and parsed by Gson, so its keys must match
			// Newslist_Bean's field names.
			arrayList.add(new Gson().fromJson(list.optJSONObject(i).toString(), Newslist_Bean.class));
		}
	}

	public ArrayList<Newslist_Bean> getArrayList() {
		return arrayList;
	}

	@Override
	public void setRequestResult(String requestResult) {
		this.requestResult = requestResult;
	}

	@Override
	public String requestResult() {
		return requestResult;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	@Override
	public String getMessage() {
		return errmsg;
	}
}
