/*
 * Requests one page of the game list for a type and appends the parsed games to dataList. Callers
 * set pageNum before each request and call setCheck before reloading from the first page.
 * isNextPage comes from comparing pageNum with the server's total.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.melmevio.find_mode.entity.DownBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表, 分页: type 0 为发现页的全部游戏, 其他为该类游戏 (3 新游)
 */
public class Finde_Index_Abst extends MyHttpAbst {
	private int type;
	/** 当前页 */
	public int pageNum = 0;
	/** 是否还有下一页 */
	public boolean isNextPage = false;
	/** 已加载的各页游戏 */
	public List<DownBean> dataList = new ArrayList<DownBean>();

	public Finde_Index_Abst(int type) {
		this.type = type;
	}

	/** 从第一页重新加载前清空 */
	public void setCheck() {
		// Clears only the list and the flag. pageNum is left for the caller to reset.
		dataList.clear();
		isNextPage = false;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.find_index;
	}

	@Override
	public JSONObject getParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNum);
			json.put("type", type);
			// The object returned here replaces json, so the page and type above reach the request
			// only if that call keeps them.
			json = Util.getStatisticalData(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void setData(JSONObject json) {
		relust = json;
		errMsg = json.optString("errmsg");
		if (erroCode == 0) {
			if (!StringUtils.JSONOK(json)) {
				erroCode = 1;
				return;
			}
			// For example, pageNum 2 with total 5 gives true, while pageNum 5 with total 5 gives
			// false. A missing total reads as 0, which gives false.
			isNextPage = pageNum < json.optInt("total");
			// Appends rather than replaces, so the pages build up in order until setCheck clears
			// them.
			List<DownBean> list = gson.fromJson(json.optJSONArray("list").toString(), new TypeToken<List<DownBean>>() {}.getType());
			dataList.addAll(list);
		}
	}
}
