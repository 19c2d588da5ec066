package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's routes of the 用户中心 part: the wallet, my replies, a user's page, follow, blacklist
 * and a user's Biu posts, newest first, PAGE a page. The signed-in user comes by "auth". Read from the store:
 * threads ({tid, authorid, subject, dateline, replies, views}), replies ({tid, authorid, message, dateline}),
 * Biu posts as BiuRoutes keeps them ({tid, authorid, message, dateline, pics: URLs, replies}); the user's follows
 * and blacklist (uids).
 */
class UserRoutes implements Routes {
    static final int PAGE = 10;
    static final String BIU = "biu_posts";
    private final StandInServer server;

    UserRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        switch (path) {
            case "/api/my_wallet":
                return wallet(params);
            case "/api/my_foot":
                return foot(params);
            case "/api/other_info":
                return otherInfo(params);
            case "/api/follow_friend":
                return relation(params, "friend_id", "follows", "add_friend".equals(str(params, "type")),
                        "delete_friend".equals(str(params, "type")), "关注成功", "取消关注成功");
            case "/api/black_list":
                return relation(params, "uid", "blacklist", "1".equals(str(params, "black")),
                        "0".equals(str(params, "black")), "加入黑名单成功", "移出黑名单成功");
            case "/api/person_wfx_info":
                return biuPosts(params);
            default:
                return null;
        }
    }

    private JsonObject me(JsonObject params) {
        return server.find("auth", str(params, "auth"));
    }

    /** type "total": total_credits */
    private JsonObject wallet(JsonObject params) {
        JsonObject me = me(params);
        if (me == null) {
            return fail("请先登录");
        }
        if (!"total".equals(str(params, "type"))) {
            return fail("参数错误");
        }
        JsonObject reply = ok();
        reply.addProperty("type", "total");
        reply.addProperty("total_credits", str(me, "credits"));
        return reply;
    }

    /** type "reply": my replies, and userinfo {username, avatar, threads, replies: how many I posted} */
    private JsonObject foot(JsonObject params) {
        JsonObject me = me(params);
        if (me == null) {
            return fail("请先登录");
        }
        if (!"reply".equals(str(params, "type"))) {
            return fail("参数错误");
        }
        List<JsonObject> threads = by("threads", str(me, "uid"));
        List<JsonObject> replies = by("replies", str(me, "uid"));
        JsonObject reply = ok();
        JsonObject info = new JsonObject();
        info.addProperty("username", str(me, "username"));
        info.addProperty("avatar", str(me, "avatar"));
        info.addProperty("threads", String.valueOf(threads.size()));
        info.addProperty("replies", String.valueOf(replies.size()));
        reply.add("userinfo", info);
        JsonArray list = new JsonArray();
        for (JsonObject item : page(replies, params, reply, "pagecount")) {
            JsonObject thread = find("threads", "tid", str(item, "tid"));
            JsonObject row = new JsonObject();
            row.addProperty("tid", str(item, "tid"));
            row.addProperty("username", str(me, "username"));
            row.addProperty("avatar", str(me, "avatar"));
            row.addProperty("subject", thread == null ? "" : str(thread, "subject"));
            row.addProperty("message", str(item, "message"));
            row.addProperty("showtime", time(item));
            list.add(row);
        }
        reply.add("list", list);
        return reply;
    }

    /** the user (uid), whether I follow (isfollow_friend) or block (home_black) him, and his threads */
    private JsonObject otherInfo(JsonObject params) {
        JsonObject user = server.find("uid", str(params, "uid"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject me = me(params);
        JsonObject reply = ok();
        for (String key : new String[] {"uid", "username", "avatar", "gender", "grouptitle", "affectivestatus", "sightml"}) {
            reply.addProperty(key, str(user, key));
        }
        String age = "";
        try {
            age = String.valueOf(Period.between(LocalDate.parse(str(user, "birth")), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            // no birthday
        }
        reply.addProperty("age", age);
        reply.addProperty("isfollow_friend", me != null && has(me, "follows", str(user, "uid")) ? "1" : "0");
        reply.addProperty("home_black", me != null && has(me, "blacklist", str(user, "uid")) ? "1" : "0");
        JsonArray list = new JsonArray();
        for (JsonObject thread : page(by("threads", str(user, "uid")), params, reply, "pagecount")) {
            JsonObject row = new JsonObject();
            row.addProperty("tid", str(thread, "tid"));
            row.addProperty("subject", str(thread, "subject"));
            row.addProperty("showtime", time(thread));
            row.addProperty("replies", str(thread, "replies"));
            row.addProperty("views", str(thread, "views"));
            list.add(row);
        }
        reply.add("list", list);
        return reply;
    }

    /** adds the user (params[key]) to my list (follows or blacklist), or takes him off */
    private JsonObject relation(JsonObject params, String key, String field, boolean add, boolean remove,
            String added, String removed) {
        JsonObject me = me(params);
        if (me == null) {
            return fail("请先登录");
        }
        JsonObject user = server.find("uid", str(params, key));
        if (user == null) {
            return fail("该用户不存在");
        }
        if (!add && !remove) {
            return fail("参数错误");
        }
        JsonArray uids = array(me, field);
        me.add(field, uids);
        for (int i = uids.size() - 1; i >= 0; i--) {
            if (uids.get(i).getAsString().equals(str(user, "uid"))) {
                uids.remove(i);
            }
        }
        if (add) {
            uids.add(user.get("uid"));
        }
        return ok(add ? added : removed);
    }

    /** the Biu posts of the user (uid) as WfxlistBean reads them, posts_totalpage */
    private JsonObject biuPosts(JsonObject params) {
        JsonObject user = server.find("uid", str(params, "uid"));
        if (user == null) {
            return fail("该用户不存在");
        }
        JsonObject reply = ok();
        JsonArray posts = new JsonArray();
        for (JsonObject post : page(by(BIU, str(user, "uid")), params, reply, "posts_totalpage")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(post, "tid"));
            row.addProperty("tid", str(post, "tid"));
            row.addProperty("authorid", str(user, "uid"));
            row.addProperty("author", str(user, "username"));
            row.addProperty("avatar", str(user, "avatar"));
            row.addProperty("message", str(post, "message"));
            row.addProperty("showtime", time(post));
            row.addProperty("replies", String.valueOf(array(post, "replies").size()));
            row.addProperty("praid", "0");
            JsonArray pics = new JsonArray();
            for (JsonElement url : array(post, "pics")) {
                JsonObject pic = new JsonObject();
                pic.add("thumb", url);
                pic.add("thumb_image", url);
                pics.add(pic);
            }
            row.add("sortlist", pics);
            posts.add(row);
        }
        reply.add("posts", posts);
        return reply;
    }

    /** the items of the store's list (key) by the author (uid), newest first */
    private List<JsonObject> by(String key, String uid) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(server.data, key)) {
            if (uid.equals(str(e.getAsJsonObject(), "authorid"))) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(num(b, "dateline"), num(a, "dateline")));
        return items;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : array(server.data, key)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the page (params.page, from 1) of the items; puts the page count into the reply */
    private static List<JsonObject> page(List<JsonObject> items, JsonObject params, JsonObject reply, String count) {
        int page = Math.max(1, num(params, "page"));
        reply.addProperty(count, (items.size() + PAGE - 1) / PAGE);
        return items.subList(Math.min((page - 1) * PAGE, items.size()), Math.min(page * PAGE, items.size()));
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean has(JsonObject user, String field, String uid) {
        for (JsonElement e : array(user, field)) {
            if (uid.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String time(JsonObject item) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(Instant.ofEpochSecond(num(item, "dateline")).atZone(ZoneId.systemDefault()));
    }
}
