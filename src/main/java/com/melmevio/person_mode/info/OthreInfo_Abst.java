/*
 * Loads another user's profile page. getParams sends taUid and pageNum. setData copies the profile
 * fields, the follow and blacklist flags, and one page of that user's threads out of the reply.
 * Profile fields are replaced on every successful page, so the header reflects the latest reply,
 * while threads accumulate in dataList until dataClear. isNextPage follows the same
 * pageNum-below-pagecount rule as the other paged requests here.
 */
package com.melmevio.person_mode.info;

import com.google.gson.reflect.TypeToken;
import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页: 用户 (taUid) 的资料, 我和他的关系 (关注、黑名单), 和他发的帖子 (一次一页)
 */
public class OthreInfo_Abst extends MyHttpAbst {

	/** 要看的用户 */
	public String taUid;
	/** 当前页 (从 1 开始) */
	public int pageNum = 0;
	/** 是否还有下一页 */
	public boolean isNextPage = false;

	/**
	 * The uid returned by the server, separate from taUid, which is what gets requested. It is
	 * empty when the reply omits it.
	 */
	private String uid;
	private String username;
	private String avatar;
	/** 0 保密, 1 男, 2 女 */
	private String gender;
	private String grouptitle;
	private String age;
	private String affectivestatus;
	private String sightml;
	/** 1: 我关注了他 */
	private String isfollow_friend;
	/** 1: 他在我的黑名单里 */
	private String home_black;

	/**
	 * One list shared across pages and returned as is by getDataList.
	 */
	private List<ThreadBean> dataList = new ArrayList<ThreadBean>();

	@Override
	public String getUrl() {
		return URLApiInfo.other_info;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// taUid must be set before sending; a null value drops the uid key from the request.
			jsonObject.put("uid", taUid);
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void dataClear() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<ThreadBean>();
		} else {
			dataList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			errMsg = jsonObject.optString("errmsg");
			if (erroCode == 0) {
				if (StringUtils.JSONOK(jsonObject)) {
					erroCode = 0;
					// Text fields default to an empty string, so views can show them without null
					// checks.
					uid = StringUtils.StringGetValue("uid", jsonObject, "");
					username = StringUtils.StringGetValue("username", jsonObject, "");
					avatar = StringUtils.StringGetValue("avatar", jsonObject, "");
					gender = StringUtils.StringGetValue("gender", jsonObject, "");
					grouptitle = StringUtils.StringGetValue("grouptitle", jsonObject, "");
					age = StringUtils.StringGetValue("age", jsonObject, "");
					affectivestatus = StringUtils.StringGetValue("affectivestatus", jsonObject, "");
					sightml = StringUtils.StringGetValue("sightml", jsonObject, "");
					// The relationship flags default to "0", so a reply missing them reads as not
					// followed and not blocked.
					isfollow_friend = StringUtils.StringGetValue("isfollow_friend", jsonObject, "0");
					home_black = StringUtils.StringGetValue("home_black", jsonObject, "0");
					// For example, pagecount 4 with pageNum 4 gives false, which stops further
					// loads.
					isNextPage = pageNum < jsonObject.optInt("pagecount");
					JSONArray list = jsonObject.optJSONArray("list");
					if (list != null) {
						List<ThreadBean> beans = gson.fromJson(list.toString(),
								new TypeToken<List<ThreadBean>>() {}.getType());
						// Threads from each page are appended, so call dataClear before reloading
						// the first page to avoid repeats.
						dataList.addAll(beans);
					}
				} else {
					erroCode = 1;
				}
			}
		}
	}

	public List<ThreadBean> getDataList() {
		return dataList;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public String getAge() {
		return age;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public String getSightml() {
		return sightml;
	}

	public String getIsfollow_friend() {
		return isfollow_friend;
	}

	public String getHome_black() {
		return home_black;
	}

	/** 他发的一个帖子: tid, 标题 (subject), 时间 (showtime), 回复数 (replies), 查看数 (views) */
	public static class ThreadBean {
		/**
		 * Filled by Gson from list entries. replies and views are strings and need parsing before
		 * arithmetic.
		 */
		private String tid;
		private String subject;
		private String showtime;
		private String replies;
		private String views;

		public String getTid() {
			return tid;
		}

		public String getSubject() {
			return subject;
		}

		public String getShowtime() {
			return showtime;
		}

		public String getReplies() {
			return replies;
		}

		public String getViews() {
			return views;
		}
	}
}
