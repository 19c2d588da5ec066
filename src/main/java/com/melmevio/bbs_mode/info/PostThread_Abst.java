/*
 * Fetches the post-type options of one board: the request sends the board id as fid to
 * URLApiInfo.posttypelist, and setData turns the reply into two lists, thread types and front
 * types, each with its own required flag. setData only appends to the lists, so dataClear should
 * run before a reload, and callers then read the results through the getters.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.PostFrontBean;
import com.melmevio.bbs_mode.entity.PostFrontTypesBean;
import com.melmevio.bbs_mode.entity.PostThreadBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostThread_Abst extends MyHttpAbst {
	private ArrayList<PostThreadBean> arrayThread = new ArrayList<PostThreadBean>();
	private ArrayList<PostFrontBean> arrayFront = new ArrayList<PostFrontBean>();
	/** 文章类型是否必选 */
	private String threadRequired;
	/** 前缀是否必选 */
	private String frontRequired="";
	/** 板块的编号 */
	private String fid;
	
	public PostThread_Abst(String fid) {
		this.fid = fid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.posttypelist;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fid", fid);
			// Util.getStatisticalData returns the object that is sent, so its result replaces the
			// local one; fid is put first so it is part of what gets passed in.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Both branches leave an empty list, either a new instance or the same one cleared, so the
	 * next setData starts without old entries.
	 */
	public void dataClear() {
		if (StringUtils.isList(arrayThread)) {
			arrayThread = new ArrayList<PostThreadBean>();
		} else {
			arrayThread.clear();
		}
		if (StringUtils.isList(arrayFront)) {
			arrayFront = new ArrayList<PostFrontBean>();
		} else {
			arrayFront.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (relust != null) {
			try {
				// errmsg and errcode are read in one try, so a missing errmsg also skips errcode
				// and erroCode keeps the value it held before.
				errMsg = jsonObject.getString("errmsg");
				erroCode = jsonObject.getInt("errcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing runs only when the code is 0 and StringUtils.JSONOK accepts the object;
			// otherwise erroCode becomes 1 and both lists stay as they were.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					try {
						// threadtypes 对象
						JSONObject threadtypes = jsonObject.getJSONObject("threadtypes");
						setThreadRequired(threadtypes.getString("required"));
						JSONArray types = threadtypes.optJSONArray("types");
						if (types!=null && types.length()>0) {
							for (int i = 0; i < types.length(); i++) {
								// Each entry of threadtypes.types is mapped by gson into a
								// PostThreadBean and appended in the order the server sent it.
								PostThreadBean postThreadBean = gson.fromJson(types.getJSONObject(i).toString(), PostThreadBean.class);
								arrayThread.add(postThreadBean);
							}
						}
						// fronttypes对象
						JSONObject fronttypes = jsonObject.getJSONObject("fronttypes");
						setFrontRequired(fronttypes.getString("required"));
						JSONArray optionTypes = fronttypes.optJSONArray("types");
						for (int j = 0; j < optionTypes.length(); j++) {
							PostFrontBean postFrontBean = new PostFrontBean();
							// Front types are built by hand: sortid and name are copied, and
							// optionlist is read as text and parsed by gson into a list of
							// PostFrontTypesBean.
							postFrontBean.setSortid(optionTypes.getJSONObject(j).getString("sortid"));
							postFrontBean.setName(optionTypes.getJSONObject(j).getString("name"));
							ArrayList<PostFrontTypesBean> arrayTypes=  gson.fromJson(optionTypes.getJSONObject(j).getString("optionlist"),new TypeToken<List<PostFrontTypesBean>>(){}.getType());
							postFrontBean.setArrayTypes(arrayTypes);
							arrayFront.add(postFrontBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
	
	public ArrayList<PostFrontBean> getArrayFront() {
		return arrayFront;
	}

	public ArrayList<PostThreadBean> getArrayThread() {
		return arrayThread;
	}
	
	public String getThreadRequired() {
		return threadRequired;
	}

	public void setThreadRequired(String threadRequired) {
		this.threadRequired = threadRequired;
	}
	
	public String getFrontRequired() {
		return frontRequired;
	}

	public void setFrontRequired(String frontRequired) {
		this.frontRequired = frontRequired;
	}

}
