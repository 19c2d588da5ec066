/*
 * Logs a user in by WeChat openid and, when the server confirms the login, makes that user the
 * current one both in memory and in the local account table. getParams sends the openid, plus the
 * union id and tokens when a WeiXinBean is given. setData checks the reply with StringUtils.JSONOK
 * and copies the profile fields into a new UserItem. It then records the previously logged-in uid,
 * installs the new item, writes the SQLite row, and calls ContentData.LoginOk on the activity's UI
 * thread.
 */
package com.brivotra.info;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class WeiXinLogin_OpenId_Abst extends MyHttpAbst {
	private String isperfect ;
	private String username;
	private String uid;
	private String avatar;
	private String auth;
	private String ttauth;
	private String houseauth;
	private String sightml="";
	private String gender;
	private String affectivestatus;
	private String birth;
	private String credits;
	private String grouptitle;
	private String mobile;
	private String tag;
	private String iswechat;
	private String password_status;
	/**
	 * password is never assigned here, so the user item and the account row both get an empty
	 * password. lastUID is set only when a user with status "1" was current before this login.
	 */
	private String password="",lastUID="";

	private UserItem userItem;

	private String openid;
	private WeiXinBean wxBean;
	Activity acty;
	
	public WeiXinLogin_OpenId_Abst(String openid, WeiXinBean wxBean, Activity acty) {
		this.openid=openid;
		this.wxBean=wxBean;
		this.acty=acty;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.weixin_Login_Url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject param=new JSONObject();
		try {
			param.put("openid", openid);
			if (wxBean!=null) {
				param.put("unionid", wxBean.getUnionid());
				param.put("wx_refresh_token", wxBean.getRefresh_token());
				param.put("wx_access_token", wxBean.getAccess_token());
			}
			param = Util.getStatisticalData(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public void setData(JSONObject result) {
		relust=result;
		if (result!=null) {
			try {
				errMsg=result.optString("errmsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed JSONOK check sets erroCode to 1 and leaves every profile field unset.
			if (!StringUtils.JSONOK(result)) {
				erroCode=1;
			}else {
				try {
					tag=result.optString("tag");
					// Only tag "1" switches the user. Any other tag ends with erroCode 0 and no
					// change to the current user or the database.
					if ("1".equals(tag)){
						ContentData.exitLbs();
						AppApplication.getInstance().deleteBaiDuTags();
						uid = result.optString("uid");
						username = result.optString("username");
						avatar = result.optString("avatar");
						auth = result.optString("auth");
						ttauth = result.optString("ttauth");
						houseauth=result.optString("houseauth");
						sightml=result.optString("sightml");
						gender=result.optString("gender");
						affectivestatus =result.optString("affectivestatus");
						birth=result.optString("birth");
						isperfect=result.optString("isperfect");
						credits=result.optString("credits");
						grouptitle=result.optString("grouptitle");
						mobile=result.optString("mobile");
						iswechat=result.optString("iswechat");
						password_status = result.optString("password_status");
						userItem = new UserItem();
						userItem.setUid(uid + "");
						userItem.setStatus("1");
						userItem.setUsername(username + "");
						userItem.setPassword(password + "");
						userItem.setAvatar(avatar + "");
						userItem.setAuth(auth + "");
						userItem.setTtauth(ttauth + "");
						userItem.setHouseauth(houseauth + "");
						userItem.setSightml(sightml+"");
						userItem.setGender(gender+"");
						userItem.setAffectivestatus(affectivestatus+"");
						userItem.setBirth(birth+"");
						userItem.setIsperfect(isperfect+"");
						userItem.setCredits(credits+"");
						userItem.setGrouptitle(grouptitle+"");
						userItem.setMobile(mobile+"");
						userItem.setTag(tag+"");
						userItem.setIswechat(iswechat+"");
						userItem.setPassword_status(password_status);
						// lastUID must be read before setUserItem replaces the current item,
						// because after that the old uid is no longer reachable here.
						if(AppApplication.getUserItem() != null &&  AppApplication.getUserItem().getStatus().equals("1")){
							lastUID = AppApplication.getUserItem().getUid();
						}
						AppApplication.setUserItem(userItem);
						saveUserInfoToSQLite();
						// A null acty throws at this call after the user has already been saved,
						// and the catch then sets erroCode to 1.
						acty.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ContentData.LoginOk();
							}
						});
					}
					erroCode=0;
				} catch (Exception e) {
					e.printStackTrace();
					erroCode=1;
				}
			}
		}
	}

	private void saveUserInfoToSQLite() {
		String sql;
		AppApplication.getSQLHelper();

		ContentValues values = new ContentValues();
		values.put("uid",uid);
		values.put("status","1");
		values.put("name",username);
		values.put("password",password);
		values.put("avatar",avatar);
		values.put("auth",auth);
		values.put("ttauth",ttauth);
		values.put("usergroup","");
		values.put("phone","");
		values.put("email","");
		values.put("tag",tag);
		values.put("iswechat",iswechat);
		values.put("password_status",password_status);
		// The previous account row is marked status 0 first. If lastUID equals the new uid, that
		// row is then deleted below and reinserted with status 1.
		if(!TextUtils.isEmpty(lastUID)){
			sql = "update account set status=0 where uid=" + DatabaseUtils.sqlEscapeString(lastUID);
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
		}
		sql = "select * from account where uid=" + DatabaseUtils.sqlEscapeString(AppApplication.getUserItem().getUid());
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		// The delete runs whenever the lookup result is non-null, so the insert that follows
		// replaces any earlier row for this uid.
		if (list != null){
			sql = "delete from account where uid=" + DatabaseUtils.sqlEscapeString(AppApplication.getUserItem().getUid());
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account",values);


	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}
}
