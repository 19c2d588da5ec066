/*
 * Requests one page of hot forum posts and parses the reply into a list of WFxhotBean. getParams
 * sends the current user's auth, or no auth when nobody is logged in, together with the page
 * number. setData fills the list, the page total and isNextPage, which callers read to decide
 * whether to fetch another page.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WFxhotBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Wfx_HOT_Abst extends MyHttpAbst {
	
	/**
	 * Parsed posts of the last successful reply; stays null until one arrives.
	 */
	private List<WFxhotBean> duitangs = null;
	/**
	 * Held for callers only; no request or parsing step here reads it.
	 */
	private int imageWidth;
	public boolean isNextPage = false;
	private int pageindex;
	private int pagecount ;
	private int totalcount;
	
	public Wfx_HOT_Abst(int pageindex, int imageWidth){
		this.pageindex=pageindex;
		this.imageWidth=imageWidth;
		this.isNextPage=false;
	}
	
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public List<WFxhotBean> getDuitangs() {
		return duitangs;
	}

	public void setDuitangs(List<WFxhotBean> duitangs) {
		this.duitangs = duitangs;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.forumhot_thread;
	}
	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			if (AppApplication.userItem != null) {
				map.put("auth",AppApplication.getUserItem().getAuth());
			} else {
				// JSONObject.put with a null value removes the key, so anonymous requests carry no
				// auth entry.
				map.put("auth",null);
			}
			map.put("page",pageindex);
			map = Util.getStatisticalData(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	@Override
	public void setData(JSONObject js) {
		LogTools.printLog("jsonObject is:"+js);
		relust=js;
		if(relust!=null){
			
			try {
				errMsg=js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing goes ahead only when erroCode is still 0 on entry.
			if(erroCode==0){
				if(!StringUtils.JSONOK(js)){
					erroCode=1;
				}else{
					erroCode=0;
					try {
						// totalpage arrives as a string; a missing or non-numeric value throws and
						// sets erroCode 1.
						totalcount = Integer.parseInt(js.getString("totalpage"));
						// pagecount and totalcount both hold the page total.
						pagecount = totalcount;
						
						duitangs =gson.fromJson(js.getString("hot_post"),
								new TypeToken<List<WFxhotBean>>() {
								}.getType());
						// Example: requesting page 2 when totalpage is 5 sets isNextPage if
						// StringUtils.isList reports false for the list, while page 5 of 5 never
						// does.
						if (!StringUtils.isList(duitangs)&&pageindex<pagecount) {
							isNextPage = true;//有下一页
						}else{
							isNextPage = false;//没有下一页
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						erroCode=1;
					}
				}
			}
		}
		
	}
	
	
 	public int getImageWidth() {
		return imageWidth;
	}
	
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
   public boolean isNextPage() {
		return isNextPage;
	}
	
	public void setNextPage(boolean isNextPage) {
		this.isNextPage = isNextPage;
	}
	public int getPagecount() {
		return pagecount;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	public void setIsNextPage(boolean isNextPage) {
		this.isNextPage = isNextPage;
	}
}
