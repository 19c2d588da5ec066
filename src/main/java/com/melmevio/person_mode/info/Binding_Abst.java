/*
 * Sends a login-and-bind request to the "login" endpoint and, when the reply succeeds, makes the
 * returned account the app's current user. It saves that account to the local account table and
 * fires the login-success callback on the UI thread. Callers fill the request fields through
 * setParam and the setters (times, hasVerify, questionid, answer, qq_openid and its con_request_*
 * companions, login_type) before getParams runs. setData then overwrites username, mobile and the
 * profile fields from the reply. saveUserInfoToSQLite reads those fields and lastUID, so it must
 * run only after setData has filled them.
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

/**
 * 
 * 绑定账户
 * 
 */
public class Binding_Abst extends MyHttpAbst {

    /**
     * Sent in the request. On success it is replaced by the username the server returns.
     */
    private String username;
    /**
     * Sent in the request and copied into the UserItem. The account table row gets an empty string
     * instead.
     */
    private String password;
    private int uid;
    private String avatar;
    private String auth;
    private String ttauth;
    /** 第一次提交时为 1 */
    private int times = 1;
    /**
     * Sent together with answer only on a later submission (times other than 1) with hasVerify
     * set.
     */
    private int questionid;
    /** 安全问题答案 */
    private String answer;
    /**
     * Checked only when times is not 1. It decides whether questionid and answer go into the
     * request.
     */
    private boolean hasVerify = false;
    /** 二手房经纪人标识 */
    private String houseauth;
    /**
     * Stays null until a successful reply is parsed in setData.
     */
    private UserItem userItem;
    /**
     * Uid of the user who was logged in before this login, when that user had status "1". If it is
     * non-empty, saveUserInfoToSQLite sets that user's row to status 0.
     */
    private String lastUID = "";
    
    
    private String sightml = "";//个性签名
    private String affectivestatus; // 情感状态
    private String gender; // 性别
    /** 生日 1990-01-01*/
    private String birth;
    /** 是否完善个人信息; 0为未完善，1是完善 */
    private String isperfect;
    /** 积分 */
    private String credits;
    /** 用户组  */
    private String grouptitle;
    /** 验证码  */
    private String code;
    /** 手机号码  */
    private String mobile;
    /**
     * Sent as an int on every request. It is 0 unless setLogin_type is called.
     */
    private int login_type;
    public String is_wechatbind;
    public String openid;
    public String wechatname;
    /**
     * When non-empty, getParams adds this value, the con_request_* fields and type "qq" to the
     * request.
     */
    public String qq_openid;
    public String con_request_conuin;
    public String con_request_conuin_secret;
    public String con_request_conuintoken;
    public String con_request_isqqshow;

    /**
     * Used only to post ContentData.LoginOk onto the UI thread after a successful login.
     */
    Activity acty;

    public Binding_Abst(Activity acty) {
        this.acty = acty;
    }

    public UserItem getUserItem() {
        return userItem;
    }

    public void setUserItem(UserItem userItem) {
        this.userItem = userItem;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "login";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("mobile", mobile);
            jsonObject.put("code", code);
            jsonObject.put("login_type", login_type);
            jsonObject.put("is_wechatbind", is_wechatbind);
            jsonObject.put("openid", openid);
            jsonObject.put("wechatname", wechatname);
            // The first submission sends lssubmit=yes and never the question fields, even when
            // hasVerify is set. With times=2 and hasVerify=false, neither lssubmit nor the
            // question fields are sent.
            if (1 == times) {
                jsonObject.put("lssubmit", "yes");
            } else if (hasVerify) {
                jsonObject.put("questionid", questionid);
                jsonObject.put("answer", answer);
            }
            // QQ 登录绑定时附带的参数
            if (!StringUtils.isEmpty(qq_openid)) {
                // Independent of times, so the QQ fields go out on the first submission and on
                // later ones alike.
                jsonObject.put("qq_openid", qq_openid);
                jsonObject.put("con_request_conuin", con_request_conuin);
                jsonObject.put("con_request_conuin_secret", con_request_conuin_secret);
                jsonObject.put("con_request_conuintoken", con_request_conuintoken);
                jsonObject.put("con_request_isqqshow", con_request_isqqshow);
                jsonObject.put("type", "qq");
            }
            
            // The object returned by Util.getStatisticalData replaces the one built here and is
            // what getParams returns.
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            // On a JSONException the object is returned with only the keys put before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sets only the credential, code and wechat fields. times, hasVerify, the QQ fields and
     * login_type keep their current values.
     */
    public void setParam(String userName, String psd, String mobile, String code, String is_wechatbind, String openid,
            String wechatname) {
        username = userName;
        password = psd;
        this.mobile = mobile;
        this.code = code;
        this.is_wechatbind = is_wechatbind;
        this.openid = openid;
        this.wechatname = wechatname;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        // The raw reply is kept even when it is null.
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // A missing errmsg key throws here. The exception is logged and errMsg keeps its
                // earlier value.
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parsing happens only if erroCode is still 0 when setData is entered.
            if (erroCode == 0) {
                try {
                    String errcode = jsonObject.getString("errcode");
                    // An errcode of "-499" sets erroCode to 499 and returns before the profile is
                    // read. A missing errcode throws, is caught below, and falls through to the
                    // JSONOK check.
                    if ("-499".equals(errcode)) {
                        erroCode = 499;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtils.JSONOK(jsonObject)) {
                    erroCode = 0;
                    try {
                        //删除已绑定的百度云推送标签
                        AppApplication.getInstance().deleteBaiDuTags();

                        // getInt and getString throw if uid, username, avatar, auth or ttauth is
                        // missing. The catch at the end then skips setting the current user,
                        // saving and LoginOk, and erroCode stays 0.
                        uid = jsonObject.getInt("uid");
                        username = jsonObject.getString("username");
                        avatar = jsonObject.getString("avatar");
                        auth = jsonObject.getString("auth");
                        ttauth = jsonObject.getString("ttauth");
                        // houseauth is optional. When it is absent or null the field keeps its
                        // earlier value, and a null becomes the text "null" when appended to ""
                        // below.
                        if (!jsonObject.isNull("houseauth")) {
                            houseauth = jsonObject.getString("houseauth");
                        }
                        
                        // The third argument is the value given per key: "" for most keys, "0" for
                        // gender and "0000-00-00" for birth.
                        sightml = StringUtils.StringGetValue("sightml", jsonObject, "");
                        gender = StringUtils.StringGetValue("gender", jsonObject, "0");
                        affectivestatus = StringUtils.StringGetValue("affectivestatus", jsonObject, "");
                        birth = StringUtils.StringGetValue("birth", jsonObject, "0000-00-00");
                        isperfect = StringUtils.StringGetValue("isperfect", jsonObject, "");
                        credits = StringUtils.StringGetValue("credits", jsonObject, "");
                        grouptitle = StringUtils.StringGetValue("grouptitle", jsonObject, "");
                        mobile = StringUtils.StringGetValue("mobile", jsonObject, "");
                        
                        // Status "1" marks this account as the logged-in one. Appending "" turns
                        // each field, including null, into a String.
                        userItem = new UserItem();
                        userItem.setUid(uid + "");
                        userItem.setStatus("1");
                        userItem.setUsername(username + "");
                        // The password comes from the request, not from the reply.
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

                        // This must run before setUserItem below, or getUserItem would already
                        // return the new user and lastUID would hold its own uid.
                        if (AppApplication.getUserItem() != null
                                && AppApplication.getUserItem().getStatus().equals("1")) {
                            lastUID = AppApplication.getUserItem().getUid();
                        }

                        // Must come before saveUserInfoToSQLite, which reads the uid for its
                        // select and delete from AppApplication.getUserItem().
                        AppApplication.setUserItem(userItem);
                        saveUserInfoToSQLite();
                        // Runs after the database write, so LoginOk fires once the account row
                        // already exists.
                        acty.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ContentData.LoginOk();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A reply that JSONOK rejects sets erroCode to 1 and leaves the current user
                    // unchanged.
                    erroCode = 1;
                }
            }
        }
    }

    /**
     * Writes the account just parsed into the account table as the only status-1 row for its uid.
     * The previous user's row is first set to status 0, and any existing row for this uid is
     * deleted before the fresh insert.
     */
    private void saveUserInfoToSQLite() {
        // The return value is not used.
        AppApplication.getSQLHelper();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("status", "1");
        values.put("name", username);
        // password, usergroup and email are stored empty. The mobile value goes into both the
        // phone and mobile columns.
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

        // A previous session exists only when setData captured a status-"1" user with a different
        // or same uid. Its row is set to status 0 before the new row is written.
        if (!TextUtils.isEmpty(lastUID)) {
            String upDataSql = "update account set status=0 where uid=" + lastUID;
            DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
        }

        // The uid is read from the current UserItem, which setData has just set to this account.
        String sql = "select * from account where uid=" + AppApplication.getUserItem().getUid();
        List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(
                sql);
        // When the lookup returns a non-null list, the rows for this uid are deleted so the insert
        // below does not add a second row.
        if (list != null) {
            sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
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

    /**
     * 1 means first submission. Set a different value to send the question fields on a
     * resubmission.
     */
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

    /**
     * Has an effect only together with a times value other than 1.
     */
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

    /**
     * An empty value skips the status-0 update in saveUserInfoToSQLite.
     */
    public void setLastUID(String lastUID) {
        this.lastUID = lastUID;
    }

    /**
	 * @return the sightml
	 */
	public String getSightml() {
		return sightml;
	}

	/**
	 * @param sightml the sightml to set
	 */
	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	/**
	 * @return the affectivestatus
	 */
	public String getAffectivestatus() {
		return affectivestatus;
	}

	/**
	 * @param affectivestatus the affectivestatus to set
	 */
	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	/**
	 * @return the birth
	 */
	public String getBirth() {
		return birth;
	}

	/**
	 * @param birth the birth to set
	 */
	public void setBirth(String birth) {
		this.birth = birth;
	}

	/**
	 * @return the isperfect
	 */
	public String getIsperfect() {
		return isperfect;
	}

	/**
	 * @param isperfect the isperfect to set
	 */
	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return the credits
	 */
	public String getCredits() {
		return credits;
	}

	/**
	 * @param credits the credits to set
	 */
	public void setCredits(String credits) {
		this.credits = credits;
	}

	/**
	 * @return the grouptitle
	 */
	public String getGrouptitle() {
		return grouptitle;
	}

	/**
	 * @param grouptitle the grouptitle to set
	 */
	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

    public String getQq_openid() {
        return qq_openid;
    }

    /**
     * A non-empty value switches getParams to include the QQ binding fields.
     */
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

    /**
     * Sent unchanged as login_type in getParams.
     */
    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }
}
