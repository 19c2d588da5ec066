/*
 * Requests one page of forum posts and unpacks the JSON reply into lists that callers read through
 * getters. getParams sends the op string and page number given to the constructor. setData fills
 * pagecount, hastopic, the post beans, the topic beans and the hot posts. It then walks the posts
 * array to build one image list and one reply list per post, in array order. These lists are never
 * cleared, so a second setData call on the same instance appends to the first.
 */
package com.brivotra.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFXlistInfo extends MyHttpAbst{
	/**
	 * Gets one inner list per post in setData. A post whose sortlist cannot be read still gets an
	 * empty list, so index i follows post i.
	 */
	private List<List<WfxImgsBean>> imgsList;
	private List<List<ReplayBean>> repsList;
	/**
	 * res and imgs are scratch values for the loop in setData. Afterwards they hold only the last
	 * post's reply and image lists.
	 */
	private List<ReplayBean> res;
	private List<WfxImgsBean> imgs;
	private List<WfxlistBean> beans;
	/**
	 * A value is added only when a post has a replies value, so this list can be shorter than
	 * imgsList and its indexes need not match the posts array.
	 */
	private List<String> replies;
	private List<HotpostInfo> hot_post;
	private int page;
	private int pagecount;
	private int totalcount;
	private int typeid;
	private List<HottopicInfo> topicbeans;
	private String type;
	
	private int hastopic;
	
	
	public WFXlistInfo(int page,String type) {
		this.page=page;
		this.type=type;
		// Only these three lists exist before setData. beans, topicbeans and hot_post stay null
		// until a response is parsed.
		replies=new ArrayList<String>();
		imgsList=new ArrayList<List<WfxImgsBean>>();
		repsList=new ArrayList<List<ReplayBean>>();
	}
	
	@Override
	public String getUrl() {
		return URLApiInfo.forum_thread;
	}

	@Override
	public JSONObject getParams() {
		JSONObject js=new JSONObject();
		try {
			js.put("op", type);
			js.put("page",page);
			js = Util.getStatisticalData(js);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
	@Override
	public void setData(JSONObject js) {
		relust=js;
		if (js!=null) {
			try {
				errMsg=js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
				// erroCode becomes 0 for any non-null response, whether or not errmsg was present.
				erroCode=0;
				try {
					hot_post = gson.fromJson(js.getString("hot_post"), new TypeToken<List<HotpostInfo>>() {
					}.getType());
				}catch (Exception e){
					// A missing or malformed hot_post value leaves an empty list rather than null.
					hot_post=new ArrayList<HotpostInfo>();
					e.printStackTrace();
				}
				
				try {
					// These two reads come first in the shared try. If either key is missing, the
					// rest of the block is skipped, beans and topicbeans stay null, and no
					// per-post lists are built.
					pagecount=js.getInt("posts_totalpage");
					hastopic=js.getInt("hastopic");
					beans=gson.fromJson(js.getString("posts"), new TypeToken<List<WfxlistBean>>() {}.getType());
					topicbeans=gson.fromJson(js.getString("topics"), new TypeToken<List<HottopicInfo>>() {}.getType());
					JSONArray posts=js.getJSONArray("posts");
					Log.i("ccc", "object=="+posts.toString());
					for (int i = 0; i < posts.length(); i++) {
						JSONObject object=posts.getJSONObject(i);
						try {
							// If a post lacks replies, the throw also skips its sortlist parse and
							// the catch adds an empty image list. For three posts where the second
							// lacks replies, imgsList gets 3 entries and replies gets 2.
							replies.add(object.getString("replies"));
							imgs=gson.fromJson(object.getString("sortlist"), new TypeToken<List<WfxImgsBean>>() {}.getType());
							imgsList.add(imgs);
						}catch (Exception e){
							imgsList.add(new ArrayList<WfxImgsBean>());
							e.printStackTrace();
						}
						try {
							res=gson.fromJson(object.getString("replylist"), new TypeToken<List<ReplayBean>>() {}.getType());
							repsList.add(res);
						}catch (Exception e){
							repsList.add(new ArrayList<ReplayBean>());
							e.printStackTrace();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	public int  getHastopic() {
		return hastopic;
	}

	public void setHastopic(int hastopic) {
		this.hastopic = hastopic;
	}

	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public List<WfxlistBean> getBeans() {
		return beans;
	}

	public List<WfxImgsBean> getImgs() {
		return imgs;
	}

	public void setImgs(List<WfxImgsBean> imgs) {
		this.imgs = imgs;
	}

	public List<ReplayBean> getRes() {
		return res;
	}

	public void setRes(List<ReplayBean> res) {
		this.res = res;
	}

	public List<List<WfxImgsBean>> getImgsList() {
		return imgsList;
	}

	public void setImgsList(List<List<WfxImgsBean>> imgsList) {
		this.imgsList = imgsList;
	}

	public List<List<ReplayBean>> getRepsList() {
		return repsList;
	}

	public void setRepsList(List<List<ReplayBean>> repsList) {
		this.repsList = repsList;
	}

	public void setBeans(List<WfxlistBean> beans) {
		this.beans = beans;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public List<HottopicInfo> getTopicbeans() {
		return topicbeans;
	}

	public void setTopicbeans(List<HottopicInfo> topicbeans) {
		this.topicbeans = topicbeans;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
		public List<String> getReplies() {
		return replies;
	}

	public void setReplies(List<String> replies) {
		this.replies = replies;
	}

	public List<HotpostInfo> getHot_post() {
		return hot_post;
	}

	public void setHot_post(List<HotpostInfo> hot_post) {
		this.hot_post = hot_post;
	}
}
