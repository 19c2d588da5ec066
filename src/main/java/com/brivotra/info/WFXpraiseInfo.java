/*
 * Sends a like for a post and, when the server accepts it, pushes a notice to the post's author.
 * getParams sends postid and to_uid; msg is only passed on to the push.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;

import org.json.JSONException;
import org.json.JSONObject;

public class WFXpraiseInfo extends MyHttpAbst{
	private String tid;
	private String uid;
	private String msg;
	
	public WFXpraiseInfo(String tid,String uid,String msg) {
		this.tid=tid;
		this.msg=msg;
		this.uid=uid;
	}
	
	@Override
	public String getUrl() {
		return URLApiInfo.praisethread;
	}

	@Override
	public JSONObject getParams() {
		JSONObject js=new JSONObject();
		try {
			js.put("postid", tid);
			js.put("to_uid", uid);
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
				erroCode=js.getInt("errcode");

				// Only errcode 0 triggers the push, which carries the current user's uid and name,
				// the post id, and devicelist (empty when that key is absent).
				if (erroCode==0) {
					String devicelist = js.optString("devicelist");
					ContentData.baiDuPush(AppApplication.getUserItem().getUid(),""+tid,AppApplication.getUserItem().getUsername()+"点赞了您的帖子 ","thread","1",
							"-1001",devicelist,AppApplication.getUserItem().getUid(),AppApplication.getUserItem().getUsername(),tid,"",msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// erroCode is forced back to 0 after the try, even when the server sent a nonzero
			// errcode.
			erroCode=0;
		}
	}
}
