/*
 * Requests one page of the forum index from "forumindex" and adds the returned posts to a list.
 * getParams sends the current order and pageNum. setData parses the reply: it stores the server's
 * order back so the next request repeats it, updates allpage and isNextPage, and appends one
 * SectionListBean per list item. Posts build up across pages until dataClear is called.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;
import com.melmevio.bbs_mode.entity.UserGroupBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表
 */
public class BbsIndex_Abst extends MyHttpAbst {
	/**
	 * Sent as "page" and compared with allpage after each reply; this class never changes it.
	 */
	public int pageNum = 0;// 页号
	public int allpage = 0;// 统共页数
	public boolean isNextPage = false;
	private List<SectionListBean> sectionList = new ArrayList<SectionListBean>();
	private String order;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumindex";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// order is null until setOrder or a successful reply sets it.
			jsonObject.put("order", order);
			jsonObject.put("page", pageNum);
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
		// When isList returns true the list is replaced with a new one, so a list obtained earlier
		// from getThreadList keeps its items.
		if (StringUtils.isList(sectionList)) {
			sectionList = new ArrayList<SectionListBean>();
		} else {
			sectionList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing only happens when erroCode is still 0 on entry. A reply that fails
			// StringUtils.JSONOK sets erroCode to 1 and nothing is parsed.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// optString returns an empty string when "order" is absent, and that empty
						// value is sent with the next request.
						order = jsonObject.optString("order");
						allpage = jsonObject.optInt("total");
						// With pageNum 2 and total 3, isNextPage becomes true; with pageNum 3 and
						// total 3 it becomes false. A missing total reads as 0, which also gives
						// false.
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						JSONArray result = jsonObject.optJSONArray("list");
						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								SectionListBean bean = gson.fromJson(result.getJSONObject(i).toString(),SectionListBean.class);
								bean.setAdtype("0");
								// The usergroup fields are copied by hand into a UserGroupBean;
								// optString gives "" for any missing field.
								if (result.getJSONObject(i).has("usergroup")) {
									JSONObject usergroup = result.getJSONObject(i).optJSONObject("usergroup");
									if (usergroup != null) {
										UserGroupBean userGroupBean = new UserGroupBean();
										userGroupBean.setType(usergroup.optString("type"));
										userGroupBean.setGrouptitle(usergroup.optString("grouptitle"));
										userGroupBean.setLevel(usergroup.optString("level"));
										userGroupBean.setGender(usergroup.optString("gender"));
										bean.setUserGroupBean(userGroupBean);
									}
								}
								sectionList.add(bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure stops the loop. Posts added before it stay in the list,
						// but no further page is offered.
						isNextPage = false;
					}
				}
			}
		}
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public List<SectionListBean> getThreadList() {
		return sectionList;
	}

}
