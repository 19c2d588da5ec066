/*
 * Fetches one page of posts from followed users and keeps adding the parsed entries to a single
 * list. getParams sends pageNum. setData checks the status, sets isNextPage from pagecount and
 * appends the list items. dataClear empties the list so loading can start over from the first page
 * without repeats.
 */
package com.melmevio.person_mode.info;

import com.google.gson.reflect.TypeToken;
import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 好友动态: 我关注的人最近发的内容, 一次一页 */
public class FriendStatue_Abst extends MyHttpAbst {

    /** 当前页 (从 1 开始) */
    public int pageNum = 0;
    /** 是否还有下一页 */
    public boolean isNextPage = false;

    /**
     * Accumulates entries across pages until dataClear; getDataList hands out this same list
     * object.
     */
    private List<FriendStatueBean> dataList = new ArrayList<FriendStatueBean>();

    @Override
    public String getUrl() {
        return URLApiInfo.friend_statue;
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The server page comes straight from pageNum, the same value setData later compares
            // to pagecount.
            jsonObject.put("page", pageNum);

            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Either branch leaves an empty list for the next setData to append to. clear() keeps the same
     * object, so a list obtained earlier from getDataList empties too.
     */
    public void dataClear() {
        if (StringUtils.isList(dataList)) {
            dataList = new ArrayList<FriendStatueBean>();
        } else {
            dataList.clear();
        }
    }

    @Override
    public void setData(JSONObject jsonObject) {
        relust = jsonObject;
        if (jsonObject != null) {
            errMsg = jsonObject.optString("errmsg");
            if (erroCode == 0) {
                if (StringUtils.JSONOK(jsonObject)) {
                    erroCode = 0;
                    // With pagecount 3, pages 1 and 2 give true and page 3 gives false. A missing
                    // pagecount reads as 0, so isNextPage becomes false.
                    isNextPage = pageNum < jsonObject.optInt("pagecount");
                    JSONArray list = jsonObject.optJSONArray("list");
                    // A reply without a list array adds nothing but has still updated isNextPage.
                    if (list != null) {
                        List<FriendStatueBean> beans = gson.fromJson(list.toString(),
                                new TypeToken<List<FriendStatueBean>>() {}.getType());
                        // Each page is appended, not replaced, so reloading page 1 without
                        // dataClear first leaves duplicates in the list.
                        dataList.addAll(beans);
                    }
                } else {
                    erroCode = 1;
                }
            }
        }
    }

    public List<FriendStatueBean> getDataList() {
        return dataList;
    }

    /** 一条动态: 谁 (username, avatar), 什么时候 (showtime), 哪个帖子 (tid, 标题 subject) 和内容 (message) */
    public static class FriendStatueBean {
        /**
         * Filled by Gson from each list entry. With no setters, the values come only from the
         * JSON.
         */
        private String tid;
        private String username;
        private String avatar;
        private String subject;
        private String message;
        private String showtime;

        public String getTid() {
            return tid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getShowtime() {
            return showtime;
        }
    }
}
