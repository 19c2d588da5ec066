/*
 * Fetches the launch and advert configuration from a fixed endpoint and turns it into a
 * Loading_MocuzInfo. getParams sends only the statistical data. On a successful response, setData
 * stores the raw JSON in the app's shared preferences. It then fills the navigation items, the two
 * module lists and the ad buckets chosen by position type, and records game_status. Finally it
 * commits the preferences and broadcasts "adv_refresh". The accessors all pass through to
 * whichever Loading_MocuzInfo instance is current.
 */
package com.melmevio.index_mode.info;

import android.content.Intent;
import android.content.SharedPreferences;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.entity.Top_nav_bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loading_Mocuz_Abst extends MyHttpAbst {


	/**
	 * Holds every parsed list and ad. setData replaces it with a fresh instance on each successful
	 * response, so a reference taken earlier through getLoading_mocuzInfo keeps the old data.
	 */
	private Loading_MocuzInfo loading_mocuzInfo;

	public Loading_Mocuz_Abst() {
		this.loading_mocuzInfo = new Loading_MocuzInfo();
	}


	@Override
	public String getUrl() {
		return "http://www.app-portal.example/api_index/index/device/common/version/3.0/mod/common/act/GetLuanch_Advert";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();


		try {
			// If Util.getStatisticalData throws, the empty object is sent as the request body.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {

		this.relust = jsonObject;
		if (null != this.relust) {
			try {
				// A missing "msg" key is only logged; errMsg keeps its previous value and parsing
				// goes on.
				this.errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Parsing runs only while the inherited erroCode is still 0. StringUtils.JSONOK_Code
			// then decides, and a rejected body sets erroCode to 1 with nothing cached.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;

					//处理数据
					loading_mocuzInfo = new Loading_MocuzInfo();
					//存到缓存
					SharedPreferences.Editor editor = AppApplication.getInstance().shared.edit();
					// The whole raw response is queued before any parsing, so it is stored even if
					// every section below fails; nothing is written until commit.
					editor.putString(TeamUtils.SHARED_GGDATA, jsonObject.toString());


					//top_nav
					try {
						// Each section has its own try block, so a malformed section is logged and
						// the later sections still run.
						loading_mocuzInfo.getTopNavList().clear();
						Top_nav_bean nav_bean;
						if (jsonObject.has("top_nav")) {
							JSONArray top_nav = jsonObject.getJSONArray("top_nav");
							if (top_nav != null && top_nav.length() > 0) {
								for (int i = 0; i < top_nav.length(); i++) {
									nav_bean = gson.fromJson(top_nav.getJSONObject(i).toString(), Top_nav_bean.class);
									loading_mocuzInfo.getTopNavList().add(nav_bean);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//热门生活圈子
					try {
						Mods mods_bean;
						if (jsonObject.has("hotlifemods")) {
							JSONArray hotlifemods = jsonObject.getJSONArray("hotlifemods");
							for (int i = 0; i < hotlifemods.length(); i++) {
								mods_bean = gson.fromJson(hotlifemods.getJSONObject(i).toString(), Mods.class);
								loading_mocuzInfo.getHotlifemods().add(mods_bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//推荐圈子
					try {
						Mods mods_bean;
						if (jsonObject.has("recommend_lifemods")) {
							JSONArray recommendLifemods = jsonObject.getJSONArray("recommend_lifemods");
							for (int i = 0; i < recommendLifemods.length(); i++) {
								mods_bean = gson.fromJson(recommendLifemods.getJSONObject(i).toString(), Mods.class);
								loading_mocuzInfo.getRecommend_lifemods().add(mods_bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					int type = 0;


					try {
						AvertBean bean;
						if (jsonObject.has("position_list")) {
							JSONArray position_list = jsonObject.getJSONArray("position_list");
							for (int i = 0; i < position_list.length(); i++) {
								String types = position_list.getJSONObject(i).optString("type");
								if (!StringUtils.isEmpty(types)) {

									// Positions with an empty type are skipped. A non-numeric type
									// throws here, and the catch below then skips every later
									// position and the wrap-around step.
									type = Integer.parseInt(types);
									JSONArray ad_list = position_list.getJSONObject(i).getJSONArray("ad_list");
									for (int j = 0; j < ad_list.length(); j++) {

										// Types without a case are ignored. Cases 13 and 15 keep a
										// single ad, so with several entries the last one wins,
										// while the other cases append every entry to their list.
										switch (type) {
											case 9: //首页顶部banner
												bean = gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class);
												bean.setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
												loading_mocuzInfo.getIndexToplist_GG().add(bean);

												// The first and last banners are kept for the
												// wrap-around below; with only one banner, both
												// refer to it.
												if (j == 0){
													loading_mocuzInfo.setFirstBean(bean);
												}
												if (j == ad_list.length()-1){
													loading_mocuzInfo.setLastBean(bean);
												}

												break;
											case 13: //启动广告
												loading_mocuzInfo.setQiDong_GG(gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class));
												loading_mocuzInfo.getQiDong_GG().setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
												break;
											case 15: //侧滑栏广告
												loading_mocuzInfo.setIndexLeft_GG(gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class));
												loading_mocuzInfo.getIndexLeft_GG().setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
												break;
										case 16: //玩放喜顶部banner
											bean = gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class);
											bean.setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
											loading_mocuzInfo.getWfxToplist_GG().add(bean);
											break;
										case 18: //首页中间图片广告
											bean = gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class);
											bean.setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
											loading_mocuzInfo.getIndexlist_GG().add(bean);
											break;
											case 20: //论坛版块圈子顶部banner
												bean = gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class);
												bean.setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
												loading_mocuzInfo.getBbsModeList_GG().add(bean);
												break;
											case 27: //发现滚动广告
												bean = gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class);
												bean.setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
												loading_mocuzInfo.getFindModeList_GG().add(bean);
												break;
											case 19: //论坛首页中间图片广告
												bean = gson.fromJson(ad_list.getJSONObject(j).toString(), AvertBean.class);
												bean.setTypedata(ad_list.getJSONObject(j).optJSONObject("typedata").toString());
												loading_mocuzInfo.getBbsIndexList_GG().add(bean);
												break;
										}

									}
								}

							}
							// Unless StringUtils.isList flags the banner list, a copy of the last
							// banner goes in front and the first at the end: banners A, B, C
							// become C, A, B, C, A.
							if (!StringUtils.isList(loading_mocuzInfo.getIndexToplist_GG())){
								loading_mocuzInfo.getIndexToplist_GG().add(0,loading_mocuzInfo.getLastBean());
								loading_mocuzInfo.getIndexToplist_GG().add(loading_mocuzInfo.getIndexToplist_GG().size(),loading_mocuzInfo.getFirstBean());
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}


					try {
						if (jsonObject.has("game_status")) {
							// game_status is kept in memory and also added to the same pending
							// preference edit.
							loading_mocuzInfo.setGame_status(jsonObject.optString("game_status"));
							editor.putString(ContentData.SHARED_MengYou, loading_mocuzInfo.getGame_status());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The commit comes before the broadcast so that receivers of "adv_refresh" can
					// read the stored response and game status.
					editor.commit();
					Intent bro = new Intent();
					bro.setAction("adv_refresh");
					AppApplication.getMyContext().sendBroadcast(bro);

				}
			}

		}

	}


	/**
	 * These accessors read and write the current loading_mocuzInfo, so a value set here is lost
	 * once a later successful setData replaces that object.
	 */
	public List<Top_nav_bean> getTopNavList() {
		return loading_mocuzInfo.getTopNavList();
	}

	public void setTopNavList(List<Top_nav_bean> topNavList) {
		loading_mocuzInfo.setTopNavList(topNavList);
	}

	public String getGame_status(){
		return loading_mocuzInfo.getGame_status();
	}
	public void setGame_status(String game_status){
		loading_mocuzInfo.setGame_status(game_status);
	}

	public List<Mods> getHotlifemods() {
		return loading_mocuzInfo.getHotlifemods();
	}

	public void setHotlifemods(List<Mods> hotlifemods) {
		loading_mocuzInfo.setHotlifemods(hotlifemods);
	}

	/**启动页广告*/
	public AvertBean getQiDong_GG() {
		return loading_mocuzInfo.getQiDong_GG();
	}
	public void setQiDong_GG(AvertBean qiDong_GG) {
		loading_mocuzInfo.setQiDong_GG(qiDong_GG);
	}
	/**首页-侧滑菜单广告*/
	public AvertBean getIndexLeft_GG(){
		return loading_mocuzInfo.getIndexLeft_GG();
	}
	public void setIndexLeft_GG(AvertBean indexLeft_GG) {
		loading_mocuzInfo.setIndexLeft_GG(indexLeft_GG);
	}
	/**首页顶部广告位*/
	public List<AvertBean> getIndexToplist_GG() {
		return loading_mocuzInfo.getIndexToplist_GG();
	}
	public void setIndexToplist_GG(List<AvertBean> indexToplist_GG) {
		loading_mocuzInfo.setIndexToplist_GG(indexToplist_GG);
	}
	/**首页内容中间广告位*/
	public List<AvertBean> getIndexlist_GG() {
		return loading_mocuzInfo.getIndexlist_GG();
	}
	public void setIndexlist_GG(List<AvertBean> indexlist_GG) {
		loading_mocuzInfo.setIndexlist_GG(indexlist_GG);
	}
	/**论坛首页内容中间广告位*/
	public List<AvertBean> getBbsIndexList_GG() {
		return loading_mocuzInfo.getBbsIndexList_GG();
	}
	public void setBbsIndexList_GG(List<AvertBean> bbsIndexList_GG) {
		loading_mocuzInfo.setBbsIndexList_GG(bbsIndexList_GG);
	}
	/**论坛版块圈子顶部广告位*/
	public List<AvertBean> getBbsModeList_GG() {
		return loading_mocuzInfo.getBbsModeList_GG();
	}
	public void setBbsModeList_GG(List<AvertBean> bbsModeList_GG) {
		loading_mocuzInfo.setBbsModeList_GG(bbsModeList_GG);
	}

	public List<Mods> getRecommend_lifemods() {
		return loading_mocuzInfo.getRecommend_lifemods();
	}

	public void setRecommend_lifemods(List<Mods> recommend_lifemods) {
		loading_mocuzInfo.setRecommend_lifemods(recommend_lifemods);
	}


	public Loading_MocuzInfo getLoading_mocuzInfo() {
		return loading_mocuzInfo;
	}

	public void setLoading_mocuzInfo(Loading_MocuzInfo loading_mocuzInfo) {
		this.loading_mocuzInfo = loading_mocuzInfo;
	}
}
