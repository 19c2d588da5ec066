/*
 * Requests one page of index threads and adds them to threadList across calls. The caller sets
 * pageNum, which getParams sends as "page". On success, setData appends each thread with its user
 * group and updates allpage and isNextPage. dataClear resets the list before paging starts again.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.UserGroupBean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thread_Abst extends MyHttpAbst {
	public int pageNum = 0;
	public int allpage = 0;

	private List<Threadlist_Bean> threadList;

	/**
	 * True while pageNum is below the server's "total": pageNum 2 with total 5 gives true, and
	 * pageNum 5 gives false.
	 */
	public boolean isNextPage = false;

	public Thread_Abst() {
		this.threadList = new ArrayList<Threadlist_Bean>();
	}

	@Override
	public String getUrl() {
		return URLApiInfo.indexthread;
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
	 * Needed before a reload, since setData only appends. Depending on StringUtils.isList, it
	 * either swaps in a new list or clears the current one in place.
	 */
	public void dataClear() {
		if(StringUtils.isList(threadList))
		{
			threadList = new ArrayList<Threadlist_Bean>();
		}
		else
		{
			threadList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {

		this.relust = jsonObject;
		if (null != this.relust) {
			try {
				// This endpoint puts its message under "errmsg"; a missing key is only logged.
				this.errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;

					try {
						allpage = jsonObject.optInt("total");
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						JSONArray result = jsonObject.optJSONArray("threadlist");

						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								Threadlist_Bean guessGameItem = gson.fromJson(
										result.getJSONObject(i).toString(),
										Threadlist_Bean.class);

								//设置usergroup
								if(result.getJSONObject(i).has("usergroup")){
									// Only four usergroup fields are copied, as strings, and
									// optString gives an empty string for any that are missing.
									JSONObject userJson = result.getJSONObject(i).optJSONObject("usergroup");
									if (userJson != null){
										UserGroupBean userGroupBean = new UserGroupBean();
										userGroupBean.setType(userJson.optString("type"));
										userGroupBean.setGrouptitle(userJson.optString("grouptitle"));
										userGroupBean.setLevel(userJson.optString("level"));
										userGroupBean.setGender(userJson.optString("gender"));
										guessGameItem.setUserGroupBean(userGroupBean);
									}
								}
								threadList.add(guessGameItem);

							}
						}
					} catch (Exception e) {
						// Threads added before the failure stay in the list, but paging stops.
						e.printStackTrace();
						isNextPage = false;
					}

				}
			}
		}

	}

	public List<Threadlist_Bean> getThreadList() {
		return threadList;
	}

	public void setThreadList(List<Threadlist_Bean> threadList) {
		if (threadList != null) {
			// Keeps a shallow copy, so later changes to the caller's list do not reach this one;
			// null gives an empty list.
			this.threadList = (ArrayList<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList)
					.clone();
		} else {
			this.threadList = new ArrayList<Threadlist_Bean>();
		}
	}

}
