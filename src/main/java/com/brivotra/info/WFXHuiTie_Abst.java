/*
 * Posts a comment on a question thread and, once the server accepts it, triggers a push to the
 * thread's device list. getParams sends the thread id as "postid" and the comment text, adding the
 * reply target only when pid is non-empty. setData stores the error message, device list and new
 * comment id, and calls the push helper in ContentData when StringUtils.JSONOK passes. It then
 * reads the floor id and page and sets the inherited erroCode.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//问发现回帖
public class WFXHuiTie_Abst extends MyHttpAbst {
	private List<String> drrList;
	private String tid, auth, message,rename,content;
	private String view_pid,page,pushstatus,devicelist ,pid,new_id;

	public WFXHuiTie_Abst(String tid,String pid, String message, String rename,String content) {
		this.tid = tid;
		this.pid=pid;
		this.message = message;
		this.rename=rename;
		this.content=content;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.wfxreplay31;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("postid", tid);
			// pid is sent as "to_uid" together with rename as "to_username"; an empty pid makes a
			// plain comment with neither key.
			if(!StringUtils.isEmpty(pid)){
				obj.put("to_uid", pid);
				obj.put("to_username",rename);
			}
			obj.put("comment", message);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust=jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				devicelist = jsonObject.optString("devicelist");
				new_id=jsonObject.optString("new_id");
				// The push runs before erroCode is worked out. It uses the current user's uid and
				// name, a fixed reply notice appended to that name, the device list from this same
				// response, and the thread id, comment and content given to the constructor. Any
				// exception from the push is caught, so view_pid, page and erroCode are still set.
				if (StringUtils.JSONOK(jsonObject)) {
					ContentData.baiDuPush(AppApplication.getUserItem().getUid(), ""
									+ tid, AppApplication.getUserItem().getUsername()+"回复了您",
							"thread", "1", "-1002", devicelist,
							AppApplication.getUserItem().getUid(),
							AppApplication.getUserItem().getUsername(),tid,message,content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
			    view_pid = jsonObject.optString("pid");// 楼层id
			    page = jsonObject.optString("page");// 楼所在的页数
			} catch (Exception e) {
			    e.printStackTrace();
			}
			
			
			// errcode "888" gives 888, a JSONOK failure gives 1, and otherwise the result is 0; a
			// response without errcode throws before either check and ends at 0.
			try {
			    if ("888".equals(jsonObject.getString("errcode"))) {
			        erroCode = 888;
			        return;
			    }else  if (!StringUtils.JSONOK(jsonObject)) {
			        erroCode = 1;
			        return;
			    }
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			
			erroCode = 0;
		}
	}

	public List<String> getDrrList() {
		return drrList;
	}

	public void setDrrList(List<String> drrList) {
		this.drrList = drrList;
	}
	// auth
	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	// message
	public void setMessage(String message) {
		this.message = message;
	}

	// 楼层id
	public String getView_pid() {
		return view_pid;
	}

	public void setView_pid(String view_pid) {
		this.view_pid = view_pid;
	}

	// 楼所在的页数
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	// 推送状态
	public String getPushstatus() {
		return pushstatus;
	}

	public void setPushstatus(String pushstatus) {
		this.pushstatus = pushstatus;
	}

	// 推送设备列表
	public String getDevicelist() {
		return devicelist;
	}

	public void setDevicelist(String devicelist) {
		this.devicelist = devicelist;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public String getMessage() {
		return message;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getNew_id() {
		return new_id;
	}

	public void setNew_id(String new_id) {
		this.new_id = new_id;
	}
}
