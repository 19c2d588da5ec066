/*
 * Search request: posts the search text, auth and page to the search endpoint and appends each
 * parsed thread to a list kept across pages. pageNum is set by the caller, dataClear empties the
 * list before a new search, and isNextPage tells whether another page exists.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索帖子
 */
public class Search_Abst extends MyHttpAbst {
	public int pageNum = 0;// 当前页
	public int allpage = 0;// 总页数
	/**
	 * Set from each response: true while pageNum is below the total.
	 */
	public boolean isNextPage = false;// 是否要翻页
	private List<SectionListBean> sectionList = new ArrayList<SectionListBean>();
	private String auth;
	private String srchtxt;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "search";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("srchtxt", srchtxt);
			jsonObject.put("auth", auth);
			jsonObject.put("page", pageNum);
			// The parameters pass through Util.getStatisticalData, and the object it returns is
			// the one sent.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 清空列表数据
	 */
	public void dataClear() {
		// A list that isList reports as empty is replaced by a new one; a non-empty list is
		// cleared in place, so anyone holding that list sees it empty too.
		if (StringUtils.isList(sectionList)) {
			sectionList = new ArrayList<SectionListBean>();
		} else {
			sectionList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (relust != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Parsing runs only when erroCode is still 0; a reply failing JSONOK becomes code 1.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						allpage = jsonObject.optInt("total");
						// "total" is compared as a page count: with total 3, page 2 allows another
						// page and page 3 does not.
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						JSONArray result = jsonObject.optJSONArray("threadlist");
						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								SectionListBean bean = gson.fromJson(result.getJSONObject(i).toString(), SectionListBean.class);
								sectionList.add(bean);
							}
						}
					} catch (Exception e) {
						// On a parse error, posts already added stay and paging stops.
						e.printStackTrace();
						isNextPage = false;
					}
				}
			}
		}
	}

	public List<SectionListBean> getThreadList() {
		return sectionList;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setSrchtxt(String srchtxt) {
		this.srchtxt = srchtxt;
	}
}
