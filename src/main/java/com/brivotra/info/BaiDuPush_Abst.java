/*
 * Builds the request body for a push call: callers fill the string fields through setters, and the
 * inherited request flow in MyHttpAbst reads getUrl and getParams. getParams puts the routing
 * fields at top level and passes the object through Util.getStatisticalData. It then nests the
 * topic fields under "topicDic" on the object that call returns. The server's response is not
 * read.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

public class BaiDuPush_Abst extends MyHttpAbst{
    /**
     * All fields start null, and org.json removes a key when put is given null, so any field left
     * unset is missing from the request rather than sent as null.
     */
    private String content,authorid,id,authorName,messges,alert,uid,tid,types,view_pid,page,devicelist;

    @Override
    public String getUrl() {
        return ConstString.CommonIP + "push_umeng";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj=new JSONObject();
        try {
            obj.put("uid",uid);
            obj.put("tid",tid);
            obj.put("alert",alert);
            obj.put("types",types);
            obj.put("page",page);
            obj.put("view_pid",view_pid);
            obj.put("devicelist",devicelist);
            // The returned object replaces obj, so topicDic below is attached to whatever this
            // call hands back, after the statistical data step has run.
            obj= Util.getStatisticalData(obj);
            JSONObject topicDic=new JSONObject();
            topicDic.put("authorid",authorid);
            topicDic.put("id",id);
            topicDic.put("authorName",authorName);
            topicDic.put("messges",messges);
            topicDic.put("content",content);
            obj.put("topicDic",topicDic);
         }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getMessges() {
        return messges;
    }

    public void setMessges(String messges) {
        this.messges = messges;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getView_pid() {
        return view_pid;
    }

    public void setView_pid(String view_pid) {
        this.view_pid = view_pid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(String devicelist) {
        this.devicelist = devicelist;
    }
}
