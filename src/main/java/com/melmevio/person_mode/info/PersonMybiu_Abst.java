/*
 * Fetches one page of a user's post list, appends the parsed posts to beans and tracks whether
 * more pages remain. getParams sends pageNum and uid. setData reads the total page count and the
 * posts array from the reply. Because setData only appends, dataClear is the way to reset beans
 * before loading again from the start.
 */
package com.melmevio.person_mode.info;

import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMybiu_Abst extends MyHttpAbst {


	private int typeid;	
	/**总页数*/
	private int totalcount;
	/**页数*/
	private int pagecount;
	/**当前页*/
	public int pageNum=0;
	/**帖子列表*/
	private List<WfxlistBean> beans;
	
	private String type;

	/**是否还有下一页*/
	public boolean isNextPage=false;
	
	private String uid;
	
	
	/**
	 * Either replaces beans with a new list or clears the existing one, depending on the result of
	 * StringUtils.isList.
	 */
	public void dataClear(){
		if (StringUtils.isList(beans)) {
			beans=new ArrayList<WfxlistBean>();
		} else {
			beans.clear();
		}
	}
	
	@Override
	public String getUrl() {
		return URLApiInfo.person_wfx_info;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page",pageNum);
			map.put("uid",uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void setData(JSONObject data) {
		relust=data;
		if (data !=null) {
			try {
				errMsg=data.getString("errmsg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// erroCode is set to 0 whatever the reply's errcode is; only an exception while
			// parsing below turns it into 1.
			erroCode=0;
				try {
					totalcount=data.getInt("posts_totalpage");
					// For example, pageNum 2 with 3 total pages leaves isNextPage true, while
					// pageNum 3 sets it to false.
					if (pageNum>=totalcount) {
						isNextPage=false;
					} else {
						isNextPage=true;
					}
					
					String posts=data.getString("posts");
					List<WfxlistBean> beanData = gson.fromJson(posts, new TypeToken<List<WfxlistBean>>() {}.getType());

					// beans and beanData must be non-null here. A null list throws, and the catch
					// reports that as erroCode 1.
					beans.addAll(beanData);
					
				} catch (Exception e) {
					e.printStackTrace();
					erroCode = 1;
				}
		}
	}
	
	
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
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
	public List<WfxlistBean> getBeans() {
		return beans;
	}
	public void setBeans(List<WfxlistBean> beans) {
		this.beans = beans;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
