/*
 * Logs into the forum with a QQ openid and, on success, makes the returned account the current
 * user both in memory and in the local account table. setData splits on the response. When the
 * reply is not OK or has no uid, erroCode becomes 1 and the QQ binding values are stored for the
 * getters. Otherwise every profile field goes into a new UserItem, the previously logged-in uid is
 * remembered, the new item is installed in AppApplication, and saveUserInfoToSQLite rewrites its
 * row. The binding getters are filled only on the erroCode 1 path.
 */
package com.brivotra.info;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * QQ 登录: 用 QQ 的 openid 登录论坛。QQ 登录网页返回的也是这个结果:
 * errcode 为 0 时该 QQ 已绑定账号并已登录(保存用户); 否则返回 conopenid 等, 用来绑定或注册账号
 */
public class QQLogin_Abst extends MyHttpAbst {

	/**
	 * Starts as the openid passed in; it is replaced only when an unbound reply carries a
	 * non-empty conopenid.
	 */
	private String conopenid;
	/**
	 * These four QQ values stay null until an unbound reply is parsed; a missing key gives an
	 * empty string.
	 */
	private String con_request_conuin;
	private String con_request_conuin_secret;
	private String con_request_conuintoken;
	private String con_request_isqqshow;

	private UserItem userItem;
	private String uid;
	private String username;
	private String avatar;
	private String auth;
	private String ttauth;
	private String houseauth;
	private String sightml = "";
	private String gender;
	private String affectivestatus;
	private String birth;
	private String isperfect;
	private String credits;
	private String grouptitle;
	private String mobile;
	private String iswechat;
	private String password_status;
	/**
	 * Uid of the account that was logged in before this login, or empty if there was none;
	 * saveUserInfoToSQLite sets that row's status to 0.
	 */
	private String lastUID = "";

	/**
	 * @param conopenid QQ 的 openid
	 */
	public QQLogin_Abst(String conopenid) {
		this.conopenid = conopenid;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "login";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Asks the login endpoint for a qq-type login identified by this openid.
			jsonObject.put("type", "qq");
			jsonObject.put("qq_openid", conopenid);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			errMsg = jsonObject.optString("errmsg");
			if (erroCode == 0) {
				// An OK reply without a uid is handled like a failed one, so erroCode 1 covers
				// both a rejected QQ and one with no bound account.
				if (!StringUtils.JSONOK(jsonObject)
						|| StringUtils.isEmpty(jsonObject.optString("uid"))) {
					// 该 QQ 还没有绑定账号: 记下 QQ 的数据, 用来绑定或注册
					erroCode = 1;
					if (!StringUtils.isEmpty(jsonObject.optString("conopenid"))) {
						conopenid = jsonObject.optString("conopenid");
					}
					con_request_conuin = jsonObject.optString("con_request_conuin");
					con_request_conuin_secret = jsonObject.optString("con_request_conuin_secret");
					con_request_conuintoken = jsonObject.optString("con_request_conuintoken");
					con_request_isqqshow = jsonObject.optString("con_request_isqqshow");
				} else {
					try {
						// Both cleanup calls run before any field is read, so they have already
						// run even when a later step throws and erroCode ends as 1.
						ContentData.exitLbs();
						AppApplication.getInstance().deleteBaiDuTags();
						uid = jsonObject.optString("uid");
						username = jsonObject.optString("username");
						avatar = jsonObject.optString("avatar");
						auth = jsonObject.optString("auth");
						ttauth = jsonObject.optString("ttauth");
						houseauth = jsonObject.optString("houseauth");
						sightml = jsonObject.optString("sightml");
						// Defaults apply only when a key is absent: gender becomes "0" and birth
						// falls back to the all-zero date string.
						gender = jsonObject.optString("gender", "0");
						affectivestatus = jsonObject.optString("affectivestatus");
						birth = jsonObject.optString("birth", "0000-00-00");
						isperfect = jsonObject.optString("isperfect");
						credits = jsonObject.optString("credits");
						grouptitle = jsonObject.optString("grouptitle");
						mobile = jsonObject.optString("mobile");
						iswechat = jsonObject.optString("iswechat");
						password_status = jsonObject.optString("password_status");
						userItem = new UserItem();
						userItem.setUid(uid);
						// Status "1" is the value checked below to detect a logged-in account; the
						// password stays empty.
						userItem.setStatus("1");
						userItem.setUsername(username);
						userItem.setPassword("");
						userItem.setAvatar(avatar);
						userItem.setAuth(auth);
						userItem.setTtauth(ttauth);
						userItem.setHouseauth(houseauth);
						userItem.setSightml(sightml);
						userItem.setGender(gender);
						userItem.setAffectivestatus(affectivestatus);
						userItem.setBirth(birth);
						userItem.setIsperfect(isperfect);
						userItem.setCredits(credits);
						userItem.setGrouptitle(grouptitle);
						userItem.setMobile(mobile);
						userItem.setIswechat(iswechat);
						userItem.setPassword_status(password_status);
						// Must run before setUserItem, which replaces the item read here;
						// afterwards this line would read the new uid instead of the old one.
						if (AppApplication.getUserItem() != null && "1".equals(AppApplication.getUserItem().getStatus())) {
							lastUID = AppApplication.getUserItem().getUid();
						}
						AppApplication.setUserItem(userItem);
						saveUserInfoToSQLite();
						erroCode = 0;
					} catch (Exception e) {
						e.printStackTrace();
						erroCode = 1;
					}
				}
			}
		}
	}

	/**
	 * Writes the new account with status 1. It first sets status 0 on the previous user's row and
	 * removes any existing row for this uid, so the insert leaves exactly one row for it.
	 * DatabaseUtils.sqlEscapeString quotes each uid as a string literal. The phone and mobile
	 * columns both get the mobile value, and usergroup and email are stored empty.
	 */
	private void saveUserInfoToSQLite() {
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("status", "1");
		values.put("name", username);
		values.put("password", "");
		values.put("avatar", avatar);
		values.put("auth", auth);
		values.put("ttauth", ttauth);
		values.put("usergroup", "");
		values.put("phone", mobile);
		values.put("email", "");
		values.put("houseauth", houseauth);
		values.put("sightml", sightml);
		values.put("gender", gender);
		values.put("affectivestatus", affectivestatus);
		values.put("birth", birth);
		values.put("isperfect", isperfect);
		values.put("credits", credits);
		values.put("grouptitle", grouptitle);
		values.put("mobile", mobile);
		values.put("iswechat", iswechat);
		values.put("password_status", password_status);
		if (!TextUtils.isEmpty(lastUID)) {
			String upDataSql = "update account set status=0 where uid=" + DatabaseUtils.sqlEscapeString(lastUID);
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}
		String sql = "select * from account where uid=" + DatabaseUtils.sqlEscapeString(uid);
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		// The delete runs whenever selectAccountData returns a list, even an empty one; deleting a
		// uid that has no row changes nothing.
		if (list != null) {
			sql = "delete from account where uid=" + DatabaseUtils.sqlEscapeString(uid);
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
	}

	public String getConopenid() {
		return conopenid;
	}

	public String getCon_request_conuin() {
		return con_request_conuin;
	}

	public String getCon_request_conuin_secret() {
		return con_request_conuin_secret;
	}

	public String getCon_request_conuintoken() {
		return con_request_conuintoken;
	}

	public String getCon_request_isqqshow() {
		return con_request_isqqshow;
	}
}
