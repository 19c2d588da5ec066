/*
 * Fetches the users who liked either a topic or a post and collects them as LikePersonsBean
 * objects. The type given to the constructor picks both the URL and the id sent: tid for
 * "from_topic", postid for "from_wfxinfo". setData appends each parsed user to arraydata, which
 * keeps growing across calls until dataClear is called.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.person_mode.entity.LikePersonsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikePersons_Abst extends MyHttpAbst {
    
    
    private String postid;
    
    private String tid;
    
    /**
     * Fixed at construction. A null type throws a NullPointerException in getUrl and getParams.
     */
    private String type;

    
    /**
     * Shared by every setData call and returned as-is by getArraydata.
     */
    private ArrayList<LikePersonsBean> arraydata = new ArrayList<LikePersonsBean>();
    
    public LikePersons_Abst(String type) {
        this.type = type;
    }
    
    @Override
    public String getUrl() {
        if (type.equals("from_topic")) {
            return URLApiInfo.like_persons_from_topic;
        } else if(type.equals("from_wfxinfo")){
            return URLApiInfo.like_persons_from_wfxinfo;
        }
        // Any type other than the two known values uses the wfxinfo URL, and getParams then sends
        // no id.
        return URLApiInfo.like_persons_from_wfxinfo;
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (type.equals("from_topic")) {
                jsonObject.put("tid", tid);
            } else if(type.equals("from_wfxinfo")){
                jsonObject.put("postid", postid);
            }

            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    /**
     * Empties the list before a fresh load. When StringUtils.isList is true a new list replaces
     * it, so lists already taken from getArraydata keep their old contents. Otherwise the same
     * list is cleared in place.
     */
    public void dataClear() {
        if (StringUtils.isList(arraydata)) {
            arraydata = new ArrayList<LikePersonsBean>();
        } else {
            arraydata.clear();
        }
    }
    
    
    @Override
    public void setData(JSONObject jsonObject) {
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Users are parsed only if erroCode is still 0 when setData is entered and JSONOK
            // accepts the reply.
            if (erroCode == 0) {
                if (StringUtils.JSONOK(jsonObject)) {
                    erroCode = 0;
                    try {
                        // A missing or non-array users key gives null and adds nothing.
                        JSONArray users = jsonObject.optJSONArray("users");
                        if (users != null && users.length() > 0) {
                            for (int i = 0; i < users.length(); i++) {
                                LikePersonsBean bean = new LikePersonsBean();
                                // optString returns an empty string for a missing key, so a
                                // partial user still produces a bean.
                                bean.setPostid(users.getJSONObject(i).optString("postid"));
                                bean.setUid(users.getJSONObject(i).optString("uid"));
                                bean.setUsername(users.getJSONObject(i).optString("username"));
                                bean.setAvatar(users.getJSONObject(i).optString("avatar"));
                                bean.setSignature(users.getJSONObject(i).optString("signature"));
                                // Appends without clearing. Two loads without dataClear between
                                // them list each user twice.
                                arraydata.add(bean);
                            }
                        }
                    } catch (Exception e) {
                        // getJSONObject throws if an element is not an object. Beans added before
                        // that element stay in the list.
                        e.printStackTrace();
                    }
                } else {
                    erroCode = 1;
                }
            }

        }
    }
    
    
    /**
     * Returns the live list, so later setData or dataClear calls change what the caller sees.
     */
    public ArrayList<LikePersonsBean> getArraydata() {
        return arraydata;
    }

    
    
    
    public String getPostid() {
        return postid;
    }

    
    public void setPostid(String postid) {
        // Sent only when type is "from_wfxinfo".
        this.postid = postid;
    }

    
    public String getTid() {
        return tid;
    }

    
    public void setTid(String tid) {
        // Sent only when type is "from_topic".
        this.tid = tid;
    }
    
}
