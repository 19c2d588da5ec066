/*
 * Performs the WeChat-based registration request and turns a successful reply into the app's
 * logged-in user. The HTTP layer of MyHttpAbst calls getUrl and getParams to build the request,
 * then hands the reply JSON to setData, which sets erroCode to 0 on success or 1 on a rejected
 * reply or a parse failure. On success setData builds a UserItem and installs it through
 * AppApplication.setUserItem. It then rewrites the account table, marking the previously logged-in
 * row as status 0 and replacing the new user's row, and posts ContentData.LoginOk to the UI thread
 * of the Activity given at construction.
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

public class WeiXin_Zhuce_Abst extends MyHttpAbst {
	
	private UserItem userItem;
	
	/**用户 id*/
	private String uid;
	
	/**
	 * Uid of the user who was logged in (status "1") before this reply arrived; it stays empty
	 * when there was none, and then no account row is demoted.
	 */
	private String lastUID = "";
	/**用户名*/
	private String username;
	/**头像地址 */
	private String avatar;
	/**用户验证信息   */
	private String auth;
	/**用户验证信息   */
	private String ttauth;
	
	private String houseauth;
	
	/**签名*/
	private String sightml = "";
	
	private String openid;
	
	private String niakName;
	
	/**
	 * Optional WeChat token data; when null only openid and username are sent.
	 */
	private WeiXinBean wxBean;
	
	/**
	 * Used only to run the LoginOk callback on this Activity's UI thread.
	 */
	private Activity acty ;
	
	/**
	 * 性别
	 */
	private String gender;
	
	/**
	 * 情感状态
	 */
	private String affectivestatus;
	
	/**
	 * 生日
	 */
	private String birth;
	
	private String isperfect;
	
	/**
	 * 积分
	 */
	private String credits;
	
	/**
	 * 用户组
	 */
	private String grouptitle;
	
	/**
	 * 手机号
	 */
	private String mobile;
	
	/**
	 * 是否绑定微信账号
	 */
	private String iswechat;
	
	private String password_status;
	
	private String password ;
	
	public WeiXin_Zhuce_Abst(String openid,String niakName,WeiXinBean wxBean,Activity acty) {
		this.openid=openid;
		this.niakName=niakName;
		this.wxBean=wxBean;
		this.acty=acty;
	}
 
	  @Override
	 public String getUrl() {
		 return URLApiInfo.weixin_Zhuce_Url;
	 }
 
	 @Override  
	 public JSONObject getParams() {
	 	JSONObject obj=new JSONObject();
		 try {
			 obj.put("openid", openid);
			 obj.put("username", niakName);
			 // The unionid, token and headimgurl fields are sent only when a WeiXinBean was
			 // supplied.
			 if(wxBean!=null){
				 obj.put("unionid", wxBean.getUnionid());
				 obj.put("wx_refresh_token", wxBean.getRefresh_token());
				 obj.put("wx_access_token", wxBean.getAccess_token());
				 obj.put("headimgurl", wxBean.getHeadimgurl());
			 }
			 // Util.getStatisticalData returns the object that is sent, so its result replaces
			 // obj; an exception leaves obj holding whatever was put before it.
			 obj= Util.getStatisticalData(obj);
		 } catch (Exception e) {
		 	e.printStackTrace();
		 }
		return obj;
	 }
	
	@Override
	public void setData(JSONObject jsonObject) {
		// The raw reply is kept even when null; a null reply leaves erroCode untouched.
		this.relust=jsonObject;
		if(jsonObject!=null){
			try {
				// errmsg is read before the success check so callers can show the server message
				// on failure too; optString gives an empty string when the key is absent.
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// StringUtils.JSONOK decides success; a rejected reply maps to erroCode 1 and leaves
			// the current user unchanged.
			if(!StringUtils.JSONOK(jsonObject)){
				erroCode=1;
			}else{
				try {
					AppApplication.getInstance().deleteBaiDuTags();
					// optString yields an empty string for missing keys, so each profile field
					// holds a String after this block.
					uid = jsonObject.optString("uid");
					username = jsonObject.optString("username");
					avatar= jsonObject.optString("avatar");
					auth= jsonObject.optString("auth");
					ttauth= jsonObject.optString("ttauth");
					houseauth= jsonObject.optString("houseauth");
					sightml= jsonObject.optString("sightml");
					gender =jsonObject.optString("gender");
					affectivestatus =jsonObject.optString("affectivestatus");
					birth =jsonObject.optString("birth");
					isperfect =jsonObject.optString("isperfect");
					credits =jsonObject.optString("credits");
					grouptitle =jsonObject.optString("grouptitle");
					mobile =jsonObject.optString("mobile");
					iswechat = jsonObject.optString("iswechat");
					password_status = jsonObject.optString("password_status");
					userItem=new UserItem();
					userItem.setUid(""+uid);
					userItem.setStatus("1");
					userItem.setUsername(""+username);
					userItem.setPassword(""+password);
					userItem.setAvatar(""+avatar);
					userItem.setAuth(""+auth);
					userItem.setTtauth(""+ttauth);
					userItem.setHouseauth(""+houseauth);
					userItem.setSightml(""+sightml);
					userItem.setGender(""+gender);
					userItem.setAffectivestatus(""+affectivestatus);
					userItem.setBirth(""+birth);
					userItem.setIsperfect(""+isperfect);
					userItem.setCredits(""+credits);
					userItem.setGrouptitle(""+grouptitle);
					userItem.setMobile(""+mobile);
					userItem.setIswechat(""+iswechat);
					userItem.setPassword_status(password_status);
					// Capture the previous logged-in uid before setUserItem replaces it; the
					// status check skips a stored user that is not marked as logged in.
					if(AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getStatus().equals("1")){
						lastUID = AppApplication.getUserItem().getUid();
					}
					AppApplication.setUserItem(userItem);
					// Must run after setUserItem, because saveUserInfoToSQLite looks up and
					// deletes rows by AppApplication.getUserItem().getUid().
					saveUserInfoToSQLite();
					acty.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							ContentData.LoginOk();
						}
					});
					// erroCode becomes 0 only after the user is stored and the callback posted; an
					// exception on the way sets it to 1.
					erroCode = 0;
				} catch (Exception e) {
					e.printStackTrace();
					erroCode = 1;
				}
			}
		}
	}
	
	/**
	 * Writes the new user into the account table with status 1 and empty usergroup, phone and
	 * email, after first setting the previous logged-in row to status 0.
	 */
	private void saveUserInfoToSQLite() {
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("status", "1");
		values.put("name", username);
		values.put("password", password);
		values.put("avatar", avatar);
		values.put("auth", auth);
		values.put("ttauth", ttauth);
		values.put("usergroup", "");
		values.put("phone", "");
		values.put("email", "");
		values.put("iswechat", iswechat);
		values.put("password_status", password_status);
		//查询需要登录的改到默认状态
		if (!TextUtils.isEmpty(lastUID)) {
			// sqlEscapeString wraps the uid in single quotes, so a uid of 42 is compared as the
			// literal '42'.
			String upDataSql = "update account set " + "status" + "=0 where " + "uid" + "=" + DatabaseUtils.sqlEscapeString(lastUID);
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}
		String sql = "select * from account where uid=" + DatabaseUtils.sqlEscapeString(AppApplication.getUserItem().getUid());
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		// 存在则更新数据，不存在则添加数据
		if (null != list) {
			// Deleting the stored row before the insert below keeps one row per uid carrying the
			// newest values.
			sql = "delete from account where uid = " + DatabaseUtils.sqlEscapeString(AppApplication.getUserItem().getUid());
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}
}
