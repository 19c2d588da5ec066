/*
 * Reports usage counts to a fixed statistics endpoint. getParams reads two comma-separated strings
 * from TeamUtils and puts gender and registration counts at the top level, per-key access counts
 * under independentAccess and module counts under moduleAccess. It then passes the object through
 * Util.getStatisticalData. setData reads a total and a thread list from the reply into sectionList
 * and derives isNextPage from pageNum, which the caller sets.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Statistical_Abst extends MyHttpAbst {
	public  int pageNum = 0;// 当前页
	public  int allpage = 0;// 总页数
	public  boolean isNextPage = false;// 是否要翻页
	private List<SectionListBean> sectionList = new ArrayList<SectionListBean>();
	private String auth;
	private String srchtxt;

	@Override
	public String getUrl() {
		return "http://stats.example:8080/buriedPointData/userStatisticsController/addUserStatistics.do";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// counts needs at least nine fields, indexes 0 to 8; a shorter string throws an index
			// exception, which the JSONException catch does not handle.
			String counts[] = TeamUtils.getCount().split(",");
			String countuser[] = TeamUtils.getCountuser().split(",");
			jsonObject.put("male", counts[0]); // 男
			jsonObject.put("female", counts[1]); // 女
			jsonObject.put("unknownSex", counts[2]); // 未知
			jsonObject.put("registrationCount", counts[8]); // 注册用户数
			JSONObject userCount= new JSONObject();
			// countuser 按 键,值 成对排列
			for (int i = 0; i < countuser.length; i++) {
				// The inner i++ reads the key and moves i to its value, and the loop's i++ then
				// moves on to the next key; "a,3,b,5" builds {"a":"3","b":"5"}. An odd field count
				// throws on the last key.
				userCount.put(countuser[i++], countuser[i]);
			}
			jsonObject.put("independentAccess",userCount);
			JSONObject count = new JSONObject();
			// Fields 3 to 7 go under moduleAccess, so together with the top-level keys all nine
			// fields are sent.
			count.put("hp", counts[3]);
			count.put("sc", counts[4]);
			count.put("pc", counts[5]);
			count.put("dc", counts[6]);
			count.put("cn", counts[7]);
			jsonObject.put("moduleAccess",count);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	public void dataClear() {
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

			// erroCode is not read from the reply here, so this test sees the value it already
			// held.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						allpage = jsonObject.optInt("total");

						// pageNum is never changed in this class. With pageNum 2 and total 5 there
						// is a next page, while pageNum 5 and total 5 gives none. A missing total
						// reads as 0.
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
						// A parse failure also stops paging, and beans already added stay in
						// sectionList.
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
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getSrchtxt() {
		return srchtxt;
	}
	public void setSrchtxt(String srchtxt) {
		this.srchtxt = srchtxt;
	}

}
