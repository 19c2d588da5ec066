/*
 * Requests the startup endpoint and turns its JSON reply into a Loading_BbsInfo. getUrl and
 * getParams describe the call as overrides of MyHttpAbst. setData takes the reply and records its
 * errmsg; when erroCode is 0 and StringUtils.JSONOK accepts the data, it fills the held
 * Loading_BbsInfo in place. The other methods forward to that holder, so the parsed values are
 * read from it after setData has run.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.pridania.bbs.bean.Mods;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.bbs_mode.entity.UserGroupBean;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Setting_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loading_Bbs_Abst extends MyHttpAbst{
	/**
	 * One holder is reused: setData adds into its existing lists instead of building a new holder,
	 * so earlier contents can remain.
	 */
	private Loading_BbsInfo loading_bbsInfo = new Loading_BbsInfo();
	public Loading_Bbs_Abst() {
		super();
	}
	@Override
	public String getUrl() {
		return URLApiInfo.bootStart;
	}

	@Override
	public JSONObject getParams() {
		// If getStatisticalData throws, json is not reassigned and this empty object is sent.
		JSONObject json = new JSONObject();	
		try {
			json = Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return json;
	}

	@Override
	public void setData(JSONObject data) {
		this.relust = data;
		if (data != null) {			
			try {
				// getString throws when errmsg is absent; the catch keeps the previous errMsg and
				// parsing carries on.
				errMsg = data.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing runs only when erroCode is 0 on entry; a reply that JSONOK rejects sets it
			// to 1 and leaves the holder unchanged.
			if(erroCode == 0){		
				if (!StringUtils.JSONOK(data)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// This line and every list below share the outer catch, so a missing or
						// unreadable setting stops all further parsing.
						loading_bbsInfo.setSetting_Bean(gson.fromJson(data.getString("setting"), Setting_Bean.class));
						// Each list is cleared only when StringUtils.isList returns false for it;
						// otherwise new items are added after the old ones.
						if(!StringUtils.isList(loading_bbsInfo.getNewsList())){
							loading_bbsInfo.getNewsList().clear();
						}
						if(!StringUtils.isList(loading_bbsInfo.getChannel())){
							loading_bbsInfo.getChannel().clear();
						}
						if(!StringUtils.isList(loading_bbsInfo.getHome_channel())){
							loading_bbsInfo.getHome_channel().clear();
						}
						if(!StringUtils.isList(loading_bbsInfo.getFloor_channel())){
							loading_bbsInfo.getFloor_channel().clear();
						}
						// Each channel array has its own has() check and catch, so a missing or
						// bad one stops neither the others nor the lists below.
						try {
							if (data.has("channel")) {
								JSONArray array = data.getJSONArray("channel");
								for (int i = 0; i < array.length(); i++) {
									Mods mods = gson.fromJson(array
											.getJSONObject(i).toString(), Mods.class);
									loading_bbsInfo.getChannel().add(mods);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (data.has("home_channel")) {
								JSONArray array = data.getJSONArray("home_channel");
								for (int i = 0; i < array.length(); i++) {
									Mods mods = gson.fromJson(array
											.getJSONObject(i).toString(), Mods.class);
									loading_bbsInfo.getHome_channel().add(mods);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (data.has("floor_channel")) {
								JSONArray array = data.getJSONArray("floor_channel");
								for (int i = 0; i < array.length(); i++) {
									Mods mods = gson.fromJson(array
											.getJSONObject(i).toString(), Mods.class);
									loading_bbsInfo.getFloor_channel().add(mods);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// newslist, threadlist and blocklist are read with getJSONArray, which
						// throws on an absent key. One missing key therefore skips every list
						// after it through the outer catch.
						JSONArray jsonArray = data.getJSONArray("newslist");
						if(jsonArray!=null && jsonArray.length()>0){
							for (int i = 0; i < jsonArray.length(); i++) {
								Newslist_Bean ibean = gson.fromJson(jsonArray.getJSONObject(i).toString(), Newslist_Bean.class);
								loading_bbsInfo.getNewsList().add(ibean);
							}
						}
						
						jsonArray = data.getJSONArray("threadlist");
						if(jsonArray!=null && jsonArray.length()>0){
							// Old threads are cleared only when the reply holds at least one, so
							// an empty threadlist keeps them.
							loading_bbsInfo.getThreadList().clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								Threadlist_Bean ibeans = gson.fromJson(jsonArray.getJSONObject(i)
										.toString(), Threadlist_Bean.class);
								UserGroupBean userGroupBean = null;
								// The user group is built by hand, with optString giving an empty
								// string for each missing key. setUserGroupBean runs for every
								// thread, so a thread without usergroup gets null.
								if (jsonArray.getJSONObject(i).has("usergroup")) {
									JSONObject usergroup = jsonArray.getJSONObject(i).optJSONObject(
											"usergroup");
									if (usergroup != null) {
										userGroupBean = new UserGroupBean();
										userGroupBean.setType(usergroup.optString("type"));
										userGroupBean.setGrouptitle(usergroup
												.optString("grouptitle"));
										userGroupBean.setLevel(usergroup.optString("level"));
										userGroupBean.setGender(usergroup.optString("gender"));
									}
								}
								ibeans.setUserGroupBean(userGroupBean);
								loading_bbsInfo.getThreadList().add(ibeans);
							}
							
						}
						
						jsonArray = data.getJSONArray("blocklist");
						if(jsonArray!=null && jsonArray.length()>0){
							// The new list is swapped in whole, and only when non-empty; an empty
							// blocklist keeps the previous one.
							List<BbsTopBean> bbsTopBeans = new ArrayList<BbsTopBean>();
							      for (int i = 0; i < jsonArray.length(); i++) {
							    	  BbsTopBean ibeanbbb = gson.fromJson(jsonArray.getJSONObject(i).toString(), BbsTopBean.class);
							    	  bbsTopBeans.add(ibeanbbb);
							      }
							      loading_bbsInfo.setBlocklist(bbsTopBeans);
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	
	}
	
	
	public Setting_Bean getSetting_Bean() {
		return loading_bbsInfo.getSetting_Bean();
	}
	public void setSetting_Bean(Setting_Bean setting_Bean) {
		loading_bbsInfo.setSetting_Bean(setting_Bean);
	}
	public List<Newslist_Bean> getNewsList() {
		return loading_bbsInfo.getNewsList();
	}
	public void setNewsList(List<Newslist_Bean> newsList) {
		loading_bbsInfo.setNewsList(newsList);
	}
	public List<Threadlist_Bean> getThreadList() {
		return loading_bbsInfo.getThreadList();
	}
	public void setThreadList(List<Threadlist_Bean> threadList) {
		loading_bbsInfo.setThreadList(threadList);
	}

	public List<Mods> getChannel() {
		return loading_bbsInfo.getChannel();
	}
	public void setChannel(List<Mods> channel) {
		loading_bbsInfo.setChannel(channel);
	}

	public List<BbsTopBean> getBlocklist() {
		return loading_bbsInfo.getBlocklist();
	}
	public void setBlocklist(List<BbsTopBean> blocklist) {
		loading_bbsInfo.setBlocklist(blocklist);
	}
	/**
	 * The holder itself is the only route to the home and floor channel lists, since this class
	 * has no forwarding methods for them.
	 */
	public Loading_BbsInfo getLoading_bbsInfo() {
		return loading_bbsInfo;
	}
	public void setLoading_bbsInfo(Loading_BbsInfo loading_bbsInfo) {
		this.loading_bbsInfo = loading_bbsInfo;
	}
	
	
	
	
}
