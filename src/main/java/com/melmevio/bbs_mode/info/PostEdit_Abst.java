/*
 * Loads a post for editing through "get_editpost". The constructor sets the nine values that
 * getParams sends. setData reads errcode; when it is 0, setData overwrites subject, message, first
 * and typeid with the stored post. It also fills the lists of pictures, thread types, front types
 * and options used by the edit form, which callers read through the getters after setData has run.
 * The lists are appended to and never cleared, so a second setData call on the same object adds to
 * them.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.bbs_mode.entity.EditPicsBean;
import com.melmevio.bbs_mode.entity.PostFrontBean;
import com.melmevio.bbs_mode.entity.PostFrontTypesBean;
import com.melmevio.bbs_mode.entity.PostThreadBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑帖子接口
 */
public class PostEdit_Abst extends MyHttpAbst {
	private String fid;
	private String tid;
	private String pid;
	private String subject;
	private String message;
	private String editsubmit;
	private String typeid;
	private String type1;//活动/show标识1，
	private String type2;//活动/show标识2，
	/**
	 * Set from threadtypes.required in the reply.
	 */
	private String threadRequired;//必填主题分类，1表示必填，0表示选填
	private String selectsortid;//主题分类后选中主题分类id
	private String first;//主题帖标识
	/**
	 * Filled from threadtypes.types, with one PostThreadBean per id and name pair.
	 */
	private ArrayList<PostThreadBean> arrayThread = new ArrayList<PostThreadBean>();
	private ArrayList<PostFrontTypesBean> arrayOption = new ArrayList<PostFrontTypesBean>();
	private ArrayList<PostFrontBean> arrayFront = new ArrayList<PostFrontBean>();
	/**
	 * Holds one EditPicsBean per entry in postinfo.pics, with its aid and path.
	 */
	private ArrayList<EditPicsBean> arrayPics = new ArrayList<EditPicsBean>();

	public PostEdit_Abst(String fid,String tid,String pid,String subject,String message,String editsubmit,String typeid,String type1,String type2) {
		this.fid = fid;
		this.tid = tid;
		this.pid = pid;
		this.subject = subject;
		this.message = message;
		this.editsubmit = editsubmit;
		this.typeid = typeid;
		this.type1 = type1;
		this.type2 = type2;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "get_editpost";
	}

	@Override
	public JSONObject getParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("tid", tid);
			object.put("fid", fid);
			object.put("pid", pid);
			object.put("subject", subject);
			object.put("message", message);
			object.put("editsubmit", editsubmit);
			object.put("typeid", typeid);
			object.put("type1", type1);
			object.put("type2", type2);
			object = Util.getStatisticalData(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		try {
			// getInt throws when errcode is missing, and the outer catch then leaves every field
			// unchanged.
			erroCode = jsonObject.getInt("errcode");
			if (erroCode != 0) {
				// errMsg is read only when errcode is non-zero.
				errMsg = jsonObject.getString("errmsg");
			} else {
				if(jsonObject.has("selectsortid")){
					setSelectsortid(jsonObject.getString("selectsortid"));
				}
				if(jsonObject.has("postinfo")){
					JSONObject postinfo = jsonObject.getJSONObject("postinfo");
					// subject, message and first are required inside postinfo. A missing one
					// throws, and the outer catch then skips pics, thread and every section after
					// them.
					subject = postinfo.getString("subject");
					message = postinfo.getString("message");
					first = postinfo.getString("first");
					if(postinfo.has("pics")){
						JSONArray pics = postinfo.getJSONArray("pics");
						for (int i = 0; i < pics.length(); i++) {
							EditPicsBean editPicsBean = new EditPicsBean();
							editPicsBean.setAid(pics.getJSONObject(i).getString("aid"));
							editPicsBean.setPath(pics.getJSONObject(i).getString("path"));
							arrayPics.add(editPicsBean);
						}
					}
				}
				// "thread" is required on success. Without it, the outer catch also skips
				// threadtypes, fronttypes and list.
				JSONObject thread = jsonObject.getJSONObject("thread");
				typeid = thread.getString("typeid");
				// Errors in these sections are caught here, so the subject, message, typeid and
				// pictures already read are kept. An error in threadtypes still skips fronttypes
				// and list.
				try{
					if(jsonObject.has("threadtypes")){
						JSONObject threadtypes = jsonObject.getJSONObject("threadtypes");
						if(threadtypes.has("required")){
							setThreadRequired(threadtypes.getString("required"));
						}
						if(threadtypes.has("types")){
							JSONArray arr = threadtypes.getJSONArray("types");
							for (int i = 0; i < arr.length(); i++) {
								PostThreadBean postThreadBean = new PostThreadBean();
								postThreadBean.setId(arr.getJSONObject(i).getInt("id"));
								postThreadBean.setName(arr.getJSONObject(i).getString("name"));
								arrayThread.add(postThreadBean);
							}
						}
					}
					if(jsonObject.has("fronttypes")){
						JSONObject fronttypes = jsonObject.getJSONObject("fronttypes");
						JSONArray optionTypes = null;
						if(fronttypes.has("types")){
							optionTypes = fronttypes.optJSONArray("types");
							for (int j = 0; j < optionTypes.length(); j++) {
								PostFrontBean postFrontBean = new PostFrontBean();
								postFrontBean.setSortid(optionTypes.getJSONObject(j).getString("sortid"));
								postFrontBean.setName(optionTypes.getJSONObject(j).getString("name"));
								arrayFront.add(postFrontBean);
							}
						}
					}
					if(jsonObject.has("list")){
						JSONObject list = jsonObject.getJSONObject("list");
						// The text of optionlist is parsed by Gson into a new list, which replaces
						// arrayOption instead of being appended to it.
						arrayOption = gson.fromJson(list.getString("optionlist"), new TypeToken<List<PostFrontTypesBean>>() {}.getType());
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public ArrayList<PostThreadBean> getArrayThread() {
		return arrayThread;
	}

	/**
	 * Stays empty until a reply with a "list" object replaces it.
	 */
	public ArrayList<PostFrontTypesBean> getArrayOption() {
		return arrayOption;
	}

	public String getThreadRequired() {
		return threadRequired;
	}

	public void setThreadRequired(String threadRequired) {
		this.threadRequired = threadRequired;
	}

	public String getSelectsortid() {
		return selectsortid;
	}

	public void setSelectsortid(String selectsortid) {
		this.selectsortid = selectsortid;
	}

	public ArrayList<PostFrontBean> getArrayFront() {
		return arrayFront;
	}

	public ArrayList<EditPicsBean> getArrayPics() {
		return arrayPics;
	}

	/**
	 * Replaces the whole list, so pictures parsed from the reply are dropped unless the new list
	 * contains them.
	 */
	public void setArrayPics(ArrayList<EditPicsBean> arrayPics) {
		this.arrayPics = arrayPics;
	}
	
}
