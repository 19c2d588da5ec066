/*
 * Request for one page of the logged-in user's posts. getParams sends the page number and the
 * current user's uid. setData runs only after a parseable response and reads the page count and
 * the posts array.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 Biu: 登录用户发的 Biu 帖子, 第 page 页
 */
public class PersonWFXlistInfo extends MyHttpAbst {
	private int page;
	/** 总页数 */
	private int totalcount;
	private List<WfxlistBean> beans = new ArrayList<WfxlistBean>();

	public PersonWFXlistInfo(int page) {
		this.page = page;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.person_wfx_info;
	}

	@Override
	public JSONObject getParams() {
		JSONObject js = new JSONObject();
		try {
			js.put("page", page);
			// The posts requested belong to the user currently held by AppApplication.
			js.put("uid", AppApplication.getUserItem().getUid());
			js = Util.getStatisticalData(js);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (js != null) {
			errMsg = js.optString("errmsg");
			if (erroCode == 0) {
				if (StringUtils.JSONOK(js)) {
					erroCode = 0;
					totalcount = js.optInt("posts_totalpage");
					try {
						// If the posts string does not parse, beans keeps its previous value
						// (initially an empty list) and erroCode stays 0.
						beans = gson.fromJson(js.getString("posts"), new TypeToken<List<WfxlistBean>>() {}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A reply that is not OK leaves beans and totalcount at their initial values.
					erroCode = 1;
				}
			}
		}
	}

	public int getTotalcount() {
		return totalcount;
	}

	public List<WfxlistBean> getBeans() {
		return beans;
	}
}
