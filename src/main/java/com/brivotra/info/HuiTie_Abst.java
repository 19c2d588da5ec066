/*
 * Sends a thread reply, with one constructor taking a numeric thread id and the other taking a
 * string thread id plus a quoted post id and an attachment list. getParams sends tidString as
 * "tid", pid as "repquote" and fixed values for an Android thread reply with a dynamic entry, then
 * runs the object through Util.getStatisticalData. setData reads the error message, push status,
 * device list, new floor id and page. It finally sets the inherited erroCode from the errcode
 * field.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.httpApi.XYLog;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//回帖
public class HuiTie_Abst extends MyHttpAbst {
	private List<String> drrList;
	private int tid;
	private String auth, message,view_pid,page,pushstatus,devicelist ,tidString,pid;

	/**
	 * tid and tidString are kept in step here, while pid and drrList stay null, so "repquote" and
	 * "numsize" are left out of the request.
	 */
	public HuiTie_Abst(int tid, String message, String auth) {
		this.tid = tid;
		this.tidString = String.valueOf(tid);
		this.message = message;
		this.auth = auth;
	}

	/**
	 * The int tid stays 0 here; only tidString carries the thread id, and getParams reads only
	 * tidString.
	 */
	public HuiTie_Abst(String tid,String pid, String message, List<String> drrList,String auth) {
		this.tidString = tid;
		this.pid=pid;
		this.message = message;
		this.drrList=drrList;
		this.auth=auth;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "newreply";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("tid", tidString);
			obj.put("repquote", pid);
			obj.put("message", message);
			obj.put("auth", auth);
			obj.put("adddynamic", "yes");
			obj.put("platform", "android");
			obj.put("types", "thread");
			if(!StringUtils.isList(drrList)){
				// The size is sent as a string, so three entries give "3".
				obj.put("numsize",""+ drrList.size());
			}
			obj = Util.getStatisticalData(obj);

			XYLog.i("NewreplyInfo"+"  obj: "+obj.toString(), "");
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				pushstatus = jsonObject.optString("pushstatus");
				devicelist = jsonObject.optString("devicelist");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				view_pid = jsonObject.optString("pid");// 楼层id
				page = jsonObject.optString("page");// 楼所在的页数
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
			// There are three outcomes: errcode "888" gives 888, any other errcode with
			// StringUtils.JSONOK false gives 1, and everything else gives 0. A response with no
			// errcode throws at getString, skipping both checks, so it ends at 0.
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



	// tid
	public int getTid() {
		return tid;
	}

	/**
	 * Only the int field changes; the thread id that getParams sends is tidString, which is set
	 * once in the constructor.
	 */
	public void setTid(int tid) {
		this.tid = tid;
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

}
