/*
 * Builds the request for creating a forum thread or editing an existing post, and reads the
 * server's reply. Callers pass the post fields to the constructor and set attachment ids, form
 * items and checkbox options through the setters before the request is built. getUrl and getParams
 * then turn all of this into one JSON object for the chosen endpoint. setData records the error
 * message and status, and for a new thread it keeps the returned tid, which getTid exposes.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class newPost_postInfo extends MyHttpAbst{

	private String fid;
	public  String subject;
	private String message;
	private String auth;
	private String sortid;
	private List<String> drrList;
	/**
	 * Chooses between the edit and new-thread endpoints, and makes getParams add tid, pid and
	 * editsubmit.
	 */
	private boolean isedit;
	private String responseString;
	private String tid;
	private String pid;
	private String[] array;
	private  ArrayList<String> arrPics=new ArrayList<String>();
	private ArrayList<List<String>> imgs ;//挂块的表情图片
	private ArrayList<FcItem> fcItems; //发表主题
	private ArrayList<MyListItem> checks;
	private int typeid;


	public newPost_postInfo(String fid,String subject,String message,String auth,int typeid,String sortid,List<String> drrList,boolean isedit,String tid,String pid) {
		this.fid=fid;
		this.subject=subject;
		this.message=message;
		this.auth=auth;
		this.typeid=typeid;
		this.sortid=sortid;
		this.drrList=drrList;
		this.isedit=isedit;
		this.tid=tid;
		this.pid=pid;
	}


	public ArrayList<FcItem> getFcItems() {
		return fcItems;
	}


	public void setFcItems(ArrayList<FcItem> fcItems) {
		this.fcItems = fcItems;
	}


	public ArrayList<MyListItem> getChecks() {
		return checks;
	}


	public void setChecks(ArrayList<MyListItem> checks) {
		this.checks = checks;
	}


	public ArrayList<List<String>> getImgs() {
		return imgs;
	}


	public void setImgs(ArrayList<List<String>> imgs) {
		this.imgs = imgs;
	}


	@Override
	public String getUrl() {
		return isedit?ConstString.login_bbs_register_Ip+"get_editpost":ConstString.login_bbs_register_Ip+"newthread";
	}

	@Override
	public JSONObject getParams() {

		JSONObject obj =new JSONObject();
		JSONObject objtypeoption=new JSONObject();
		List<JSONObject> objList=new ArrayList<JSONObject>();
		try {
			// Attachment ids are sent as a JSON array under "aids" only when StringUtils.isList
			// returns false for arrPics.
			if(!StringUtils.isList(arrPics)) obj.put("aids", new JSONArray(arrPics));//图片
			if(!StringUtils.isList(fcItems)){
				for (int i = 0; i < fcItems.size(); i++) {
					// Items whose id is "tupian" are skipped; every other item becomes one
					// key/value pair of the shared typeoption object.
					if(!fcItems.get(i).getId().equals("tupian")){
						objtypeoption.put(fcItems.get(i).getId(),fcItems.get(i).getName());
						if(objtypeoption.length()>0)objList.add(objtypeoption);
					}
				}
			}
			if(!StringUtils.isList(checks)){
				for (int i = 0; i < checks.size(); i++) {
					// Each checkbox entry maps its key to a JSON array built from its value, in
					// the same typeoption object as the form items, so a repeated key overwrites
					// the earlier value.
					objtypeoption.put(checks.get(i).getKey(),new JSONArray(checks.get(i).getValue()));
					if(objtypeoption.length()>0)objList.add(objtypeoption);
				}
			}
			// objList holds the same typeoption object once per added entry, so it only serves as
			// a flag: typeoption is sent only when at least one form item or checkbox was added.
			if(!StringUtils.isList(objList)) obj.put("typeoption", objtypeoption);
			obj.put("fid", fid);
			if(isedit){
				obj.put("tid", tid);
				obj.put("pid", pid);
				obj.put("editsubmit", "yes");
			}
			obj.put("subject", subject);
			obj.put("message", message);
			obj.put("auth", auth);
			if(!StringUtils.isList(drrList))obj.put("numsize", ""+drrList.size());
			if(!StringUtils.isEmpty(sortid)){
				obj.put("sortid", sortid);
				obj.put("typeid", sortid);
			}
			obj.put("typeid", typeid);
			// The finished object is passed through Util.getStatisticalData, and its return value
			// replaces obj; an exception anywhere above is printed, and the partly filled object
			// is still returned.
			obj=Util.getStatisticalData(obj);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		responseString=jsonObject.toString();
		try {
			// A reply without errmsg throws here; the exception is printed and errMsg keeps its
			// previous value.
			errMsg=jsonObject.getString("errmsg");//发表失败不返回json 参数验证）
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The status changes only when erroCode is still 0 on entry: a reply that fails
		// StringUtils.JSONOK turns it into 1.
		if(erroCode==0){
			if(!StringUtils.JSONOK(jsonObject)){
				erroCode=1;
			}else{
				erroCode=0;
				// Only a new thread takes tid from the reply, and optString gives an empty string
				// if it is absent; when editing, tid stays as passed to the constructor.
				if(!isedit)tid=jsonObject.optString("tid");
			}
		}
	}
	public String getTid() {
		return tid;
	}

	public ArrayList<String> getArrPics() {
		return arrPics;
	}


	public void setArrPics(ArrayList<String> arrPics) {
		this.arrPics = arrPics;
	}
	

}
