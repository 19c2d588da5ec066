/*
 * Loads pages of the current user's footprint list, filtered by type, together with a summary of
 * the user for the top of the screen. getParams sends type and pageNum. setData refreshes
 * footTopBean whenever userinfo is present, sets isNextPage from pagecount and appends the
 * entries, which reuse FriendStatueBean from the friend feed. dataClear resets the list between
 * fresh loads.
 */
package com.melmevio.person_mode.info;

import com.google.gson.reflect.TypeToken;
import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.person_mode.info.FriendStatue_Abst.FriendStatueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的足迹: type 为 reply 时是我的回复, 一次一页; 另带顶部的我的信息 (头像、名字、帖子数、回复数)
 */
public class MyFoot_Abst extends MyHttpAbst {

	/** reply: 我的回复 */
	public String type;
	/** 当前页 (从 1 开始) */
	public int pageNum = 0;
	/** 是否还有下一页 */
	public boolean isNextPage = false;

	/**
	 * Stays null until a successful reply carries userinfo. A later reply without userinfo keeps
	 * the previous value.
	 */
	private FootTopBean footTopBean;
	private List<FriendStatueBean> dataList = new ArrayList<FriendStatueBean>();

	@Override
	public String getUrl() {
		return URLApiInfo.my_foot;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so an unset type is left out of
			// the request.
			jsonObject.put("type", type);
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void dataClear() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<FriendStatueBean>();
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
					// Uses the same page rule as the friend feed: more pages exist only while
					// pageNum is below pagecount.
					isNextPage = pageNum < jsonObject.optInt("pagecount");
					JSONObject user = jsonObject.optJSONObject("userinfo");
					if (user != null) {
						footTopBean = gson.fromJson(user.toString(), FootTopBean.class);
					}
					JSONArray list = jsonObject.optJSONArray("list");
					if (list != null) {
						List<FriendStatueBean> beans = gson.fromJson(list.toString(),
								new TypeToken<List<FriendStatueBean>>() {}.getType());
						// Appended like every page, so the list grows until dataClear.
						dataList.addAll(beans);
					}
				} else {
					erroCode = 1;
				}
			}
		}
	}

	public FootTopBean getFootTopBean() {
		return footTopBean;
	}

	public List<FriendStatueBean> getDataList() {
		return dataList;
	}

	/** 足迹顶部: 我的头像、名字、发帖数 (threads) 和回复数 (replies) */
	public static class FootTopBean implements Serializable {
		/**
		 * Kept as strings, so callers parse threads and replies before doing arithmetic.
		 */
		private String username;
		private String avatar;
		private String threads;
		private String replies;

		public String getUsername() {
			return username;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getThreads() {
			return threads;
		}

		public String getReplies() {
			return replies;
		}
	}
}
