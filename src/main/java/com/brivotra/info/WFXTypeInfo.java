/*
 * Loads one page of a question topic, naming the topic by tid when known, else by tname, plus the
 * page number. setData fills the topic header (title, image, counts, share url, participant
 * avatars, total pages) and the page's posts as WfxlistBean items. If only tname was given, the
 * tid returned in "id" is kept, so a later getParams for the next page asks by tid.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//展示单个问发现贴 分页加载
public class WFXTypeInfo extends MyHttpAbst {

    /**
     * typeid, totalcount and hastopic are never read from the response and change only through
     * their setters.
     */
    private int page, typeid, totalcount, pagecount, hastopic;
    private List<WfxlistBean> beans;
    private List<HottopicInfo> topicbeans;
    /**
     * name backs both getType and getName.
     */
    private String name,tid,title,detailimg,involcount,piccount,topic_weiurl,tname;
    private List<String> replies,part_avatars;
    /**
     * replies and part_avatars start as empty lists, so their getters return a list before any
     * response; replies is never filled from a response.
     */
    public WFXTypeInfo(int page,String tid,String tname) {
        this.page = page;
        this.tid=tid;
        this.tname=tname;
        replies=new ArrayList<String>();
        part_avatars=new ArrayList<String>();
    }

    @Override
    public String getUrl() {
        return URLApiInfo.forum_threadtype;
    }

    @Override
    public JSONObject getParams() {
        JSONObject map = new JSONObject();
        try {
            // tid wins over tname: tid "15" with page 2 sends {"tid":"15","page":2}, while an
            // empty tid sends tname and page.
            if (StringUtils.isEmpty(tid)) {
                map.put("tname", tname);
            } else {
                map.put("tid", tid);
            }
            map.put("page", page);
            map = Util.getStatisticalData(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void setData(JSONObject js) {
        relust = js;
        if (js != null) {
            try {
                errMsg = js.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // erroCode is set before any field is parsed, so every non-null response counts as
            // success whatever its errcode.
            erroCode=0;
            try {
                // The server's id is adopted only when no tid was given, so a caller-supplied tid
                // is never overwritten.
                if(js.has("id") && StringUtils.isEmpty(tid)){
                    tid = js.getString("id");
                }
                // These reads share one try in this order, and a missing or mistyped key stops
                // parsing there, leaving later fields at their earlier values. For example, a
                // missing "piccount" leaves topic_weiurl and part_avatars unchanged.
                pagecount = js.getInt("posts_totalpage");
                title = js.getString("title");
                detailimg = js.getString("detailimg");
                involcount = js.getString("involcount");
                piccount = js.getString("piccount");
                topic_weiurl = js.getString("topic_weiurl");
                part_avatars=gson.fromJson(js.getString("part_avatars"),new TypeToken<List<String>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This is parsed in its own try, so the post list loads even when a header field
                // failed above.
                beans = gson.fromJson(js.getString("post_info"),new TypeToken<List<WfxlistBean>>() {}.getType());
                js.getJSONArray("post_info");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    public int getHastopic() {
        return hastopic;
    }
    public void setHastopic(int hastopic) {
        this.hastopic = hastopic;
    }
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
    }
    public int getTypeid() {
        return typeid;
    }
    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
    public List<WfxlistBean> getBeans() {
        return beans;
    }
    public void setBeans(List<WfxlistBean> beans) {
        this.beans = beans;
    }
    public int getTotalcount() {
        return totalcount;
    }
    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
    public int getPagecount() {
        return pagecount;
    }
    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public List<HottopicInfo> getTopicbeans() {
        return topicbeans;
    }
    public void setTopicbeans(List<HottopicInfo> topicbeans) {
        this.topicbeans = topicbeans;
    }
    public String getType() {
        return name;
    }

    public void setType(String name) {
        this.name = name;
    }

    public List<String> getReplies() {
        return replies;
    }

    public void setReplies(List<String> replies) {
        this.replies = replies;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailimg() {
        return detailimg;
    }

    public void setDetailimg(String detailimg) {
        this.detailimg = detailimg;
    }

    public String getInvolcount() {
        return involcount;
    }

    public void setInvolcount(String involcount) {
        this.involcount = involcount;
    }

    public String getPiccount() {
        return piccount;
    }

    public void setPiccount(String piccount) {
        this.piccount = piccount;
    }

    public String getTopic_weiurl() {
        return topic_weiurl;
    }

    public void setTopic_weiurl(String topic_weiurl) {
        this.topic_weiurl = topic_weiurl;
    }

    public List<String> getPart_avatars() {
        return part_avatars;
    }

    public void setPart_avatars(List<String> part_avatars) {
        this.part_avatars = part_avatars;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
