/*
 * Builds the login request for the BBS login endpoint and parses its reply. getParams sends the
 * username, password, mobile and code fields, optional QQ bind fields and, on later attempts, a
 * security question. On a successful reply, setData copies the profile into a UserItem and makes
 * it the application's current user. It then rewrites that user's row in the local account table
 * and fires ContentData.LoginOk on the activity's UI thread. times and hasVerify decide which
 * extra fields getParams sends, so callers set them before each request.
 */
package com.melmevio.person_mode.info;

import android.app.Activity;
import android.content.ContentValues;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Abst extends MyHttpAbst {

	/**手机验证码*/
	private String code;

	private String username;//用户名
	private String password;//密码
	private String mobile;//手机号
	public String qq_openid;// QQ openid
	public String con_request_conuin;
	public String con_request_conuin_secret;
	public String con_request_conuintoken;
	public String con_request_isqqshow;
	private int login_type;
	/**
	 * Attempt counter read by getParams. The value 1 sends lssubmit=yes, and any other value may
	 * send the security question instead, depending on hasVerify.
	 */
	private int times=1;
	/**
	 * Only consulted when times is not 1; true adds questionid and answer to the request.
	 */
	private boolean hasVerify=false;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private int uid;
	private String avatar;
	private String auth;
	private String ttauth;
	
	private UserItem userItem;
	
	//登录返回值
	private String houseauth;
	/**
	 * Starts empty; setData overwrites it with the reply's sightml, or with empty when the reply
	 * has none.
	 */
	private String sightml = "";
	private String affectivestatus;
	private String birth;
	private String isperfect;
	private String gender;
	private String credits;
	private String grouptitle;
	private String password_status;
	
	//安全提问
	private int questionid;
	private String answer;
	
	/**
	 * Uid of the account that was current before this login; empty means there is no earlier
	 * account to demote. It is not reset between calls, so a reused instance keeps the value from
	 * an earlier login.
	 */
	private String lastUID="";
	Activity acty;
	
	
	/**
	 * The activity is used only to post the login-success callback to its UI thread.
	 */
	public Login_Abst(Activity acty){
		this.acty=acty;
	}
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"login";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = null;
		// If a put throws, the remaining puts and Util.getStatisticalData are skipped, and the
		// partly filled object is returned.
		try {
			jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);

			jsonObject.put("login_type", login_type);

			// For example, times=1 sends lssubmit=yes. times=2 with hasVerify true sends
			// questionid and answer, and times=2 with hasVerify false sends neither.
			if (1== times) {
				jsonObject.put("lssubmit", "yes");
			} else {
				if(hasVerify){
					jsonObject.put("questionid", questionid);
					jsonObject.put("answer", answer);
				}
			}
			// The QQ bind fields are sent together and only when an openid is set, tagged with
			// type=qq.
			if(!StringUtils.isEmpty(qq_openid)){
				jsonObject.put("qq_openid", qq_openid);
				jsonObject.put("con_request_conuin", con_request_conuin);
				jsonObject.put("con_request_conuin_secret", con_request_conuin_secret);
				jsonObject.put("con_request_conuintoken", con_request_conuintoken);
				jsonObject.put("con_request_isqqshow", con_request_isqqshow);
				jsonObject.put("type", "qq");
			}

			// The result replaces jsonObject, so the statistics step decides the final request
			// body.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
	/**
	 * Sets the four credential fields in one call; code also has its own setter.
	 */
	public void setParam(String userName, String psd, String mobile, String code) {
		this.username = userName;
		this.password = psd;
		this.mobile = mobile;
		this.code = code;
	}


	@Override
	public void setData(JSONObject data) {
		// relust keeps the raw reply even when parsing below fails.
		relust = data;

		if (data != null) {
			try {
				errMsg = data.getString("errmsg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// User data is only parsed when erroCode is still 0 on entry.
			if (erroCode == 0) {
				try{
					// An errcode of -499 maps to erroCode 499 and returns before any user data is
					// stored. A missing errcode throws, is caught, and parsing continues.
					String errcode = data.getString("errcode");
					if ("-499".equals(errcode)){
						erroCode = 499;
						return;
					}
				}catch (Exception e){
					e.printStackTrace();
				}


				// StringUtils.JSONOK decides success; failure sets erroCode 1 and leaves the
				// stored user untouched.
				if (!StringUtils.JSONOK(data)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						AppApplication.getInstance().deleteBaiDuTags();
						// uid, username, avatar, auth and ttauth must be present, because getInt
						// and getString throw when they are absent. The catch below swallows that
						// exception, so the current user, the database write and LoginOk are all
						// skipped, although deleteBaiDuTags has already run.
						uid = data.getInt("uid");

						username = data.getString("username");

						avatar = data.getString("avatar");

						auth = data.getString("auth");

						ttauth = data.getString("ttauth");
						// When houseauth is absent or null, the field keeps whatever it held
						// before this reply.
						if(!data.isNull("houseauth")){
							houseauth=data.getString("houseauth");
						}

						// Optional fields fall back to defaults; for example, a reply without
						// birth stores 0000-00-00, and one without gender stores 0.
						sightml=StringUtils.StringGetValue("sightml", data, "");
						gender=StringUtils.StringGetValue( "gender",  data, "0");
						affectivestatus=StringUtils.StringGetValue( "affectivestatus",  data, "");
						birth=StringUtils.StringGetValue("birth",  data, "0000-00-00");
						isperfect =StringUtils.StringGetValue( "isperfect",  data, "");
						credits=StringUtils.StringGetValue("credits",  data, "");
						grouptitle=StringUtils.StringGetValue("grouptitle",  data, "");
						mobile=StringUtils.StringGetValue("mobile",  data, "");
						password_status=StringUtils.StringGetValue("password_status",  data, "");
						
						// The password is stored blank, and the ""+ concatenations turn each value
						// into a String.
						userItem = new UserItem();
						userItem.setUid(""+uid);
						userItem.setStatus("1");
						userItem.setUsername(""+username);
						userItem.setPassword("");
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
						userItem.setPassword_status(password_status);
						// 记住之前已登录的账号，保存时将其标记为非当前
						if (AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getStatus().equals("1")) {
							lastUID=AppApplication.getUserItem().getUid();
						}
						
						// saveUserInfoToSQLite reads the uid from the current user, so this call
						// has to come first.
						AppApplication.setUserItem(userItem);
						
						saveUserInfoToSQLite();
						
						// LoginOk is posted to the activity's UI thread only after the database
						// write has finished.
						acty.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ContentData.LoginOk();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Stores the new login with status 1. It first demotes the prior account, then deletes any
	 * existing row for this uid, then inserts the new values.
	 */
	private void saveUserInfoToSQLite(){
		
		AppApplication.getSQLHelper();
		
		ContentValues values = new ContentValues();
		values.put("uid",uid);
		values.put("status","1");
		values.put("name",username);
		values.put("password","");
		values.put("avatar",avatar);
		values.put("auth",auth);
		values.put("ttauth",ttauth);
		values.put("usergroup","");
		// The mobile number is written to both the phone and mobile columns.
		values.put("phone",mobile);
		values.put("email","");
		values.put("houseauth",houseauth);
		
		values.put("sightml",sightml);
		values.put("gender",gender);
		values.put("affectivestatus",affectivestatus);
		values.put("birth",birth);
		values.put("isperfect",isperfect);
		values.put("credits",credits);
		values.put("grouptitle",grouptitle);
		values.put("mobile",mobile);
		// An empty or missing password_status is stored as an empty string.
		values.put("password_status", StringUtils.isEmpty(password_status)?"":password_status);
		
		// Sets the earlier account's row to status 0, so this call leaves only the new login with
		// status 1 among these two accounts.
		if (!TextUtils.isEmpty(lastUID)) {
			String upDataSql = "update account set status=0 where uid="+lastUID;
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}
		
		String sql = "select * from account where uid="+AppApplication.getUserItem().getUid();
		List<UserItem> beans = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		
		// A non-null select result triggers the delete, so the insert below does not add a second
		// row for a uid that already had one.
		if(beans != null){
			sql = "delete from account where uid="+AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTtauth() {
		return ttauth;
	}

	public void setTtauth(String ttauth) {
		this.ttauth = ttauth;
	}

	public UserItem getUserItem() {
		return userItem;
	}

	public void setUserItem(UserItem userItem) {
		this.userItem = userItem;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getQuestionid() {
		return questionid;
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public boolean isHasVerify() {
		return hasVerify;
	}

	public void setHasVerify(boolean hasVerify) {
		this.hasVerify = hasVerify;
	}

	public String getHouseauth() {
		return houseauth;
	}

	public void setHouseauth(String houseauth) {
		this.houseauth = houseauth;
	}

	public String getLastUID() {
		return lastUID;
	}

	public void setLastUID(String lastUID) {
		this.lastUID = lastUID;
	}
	public String getSightml() {
		return sightml;
	}
	public void setSightml(String sightml) {
		this.sightml = sightml;
	}
	
	public String getAffectivestatus() {
		return affectivestatus;
	}
	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getIsperfect() {
		return isperfect;
	}
	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getCredits() {
		return credits;
	}
	public void setCredits(String credits) {
		this.credits = credits;
	}
	public String getGrouptitle() {
		return grouptitle;
	}
	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getQq_openid() {
		return qq_openid;
	}
	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}
	public String getCon_request_conuin() {
		return con_request_conuin;
	}
	public void setCon_request_conuin(String con_request_conuin) {
		this.con_request_conuin = con_request_conuin;
	}
	public String getCon_request_conuin_secret() {
		return con_request_conuin_secret;
	}
	public void setCon_request_conuin_secret(String con_request_conuin_secret) {
		this.con_request_conuin_secret = con_request_conuin_secret;
	}
	public String getCon_request_conuintoken() {
		return con_request_conuintoken;
	}
	public void setCon_request_conuintoken(String con_request_conuintoken) {
		this.con_request_conuintoken = con_request_conuintoken;
	}
	public String getCon_request_isqqshow() {
		return con_request_isqqshow;
	}
	public void setCon_request_isqqshow(String con_request_isqqshow) {
		this.con_request_isqqshow = con_request_isqqshow;
	}
	public int getLogin_type() {
		return login_type;
	}
	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

}
