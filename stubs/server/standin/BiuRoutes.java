package standin;

import static standin.StandInServer.BBS_HOST;
import static standin.StandInServer.escape;
import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's routes of the Biu part. Posts are data.biu_posts {tid, authorid, message, dateline (seconds),
 * pics (URLs), replies [{pid, authorid, message, to_username}]}, newest last. A "#title#" in a message ties the post
 * to the topic data.topics {id, title}, and its author to the topic's people: data.praises {tid: topic id, uid}, as
 * the likes of a post are data.praises {postid, uid}. Favourites are data.favorites {tid, uid}, reports data.reports
 * {tid, uid, message}. A post's page is /wfx_detail.php?tid=, its links call the app's window.myjs.
 */
public class BiuRoutes implements Routes {
    /** posts and recommended topics a page; hot posts a page */
    public static final int PAGE = 10, HOT_PAGE = 20;
    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
    private final StandInServer server;

    BiuRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        JsonObject user = server.find("auth", str(params, "auth"));
        JsonObject post = find(list(server, "biu_posts"), "tid", str(params, params.has("postid") ? "postid" : "tid"));
        switch (path) {
            case "/api/wfx_thread":
                return posts(params, user);
            case "/api/wfx_topics":
                return topics(params, user);
            case "/api/wfx_topic":
                return topic(params, user);
            case "/api/wfx_topic_search":
                return search(str(params, "tname"));
            case "/api/wfx_hot":
                return hot(params);
            case "/api/wfx_praise":
                return praise(post, user);
            case "/api/wfx_reply":
                return reply(post, user, params);
            case "/api/wfx_newthread":
                return newPost(params, user);
            case "/wfx_detail.php":
                return page(post);
            case "/api/favorite_add":
            case "/api/favorite_delete":
                return post == null ? null : favorite(post, user, path.endsWith("add"));
            case "/api/report":
                return post == null ? null : report(post, user, str(params, "message"));
            case "/api/topicadmin_delete":
                return post == null ? null : delete(post, user, params);
            default:
                return null;
        }
    }

    private static JsonArray list(StandInServer server, String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (!value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int next(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, num(e.getAsJsonObject(), key));
        }
        return max + 1;
    }

    /** A new post of the user (uid) with its pictures (URLs); its #topics# are made and joined. */
    public static JsonObject addPost(StandInServer server, int uid, String message, String... pics) {
        JsonObject post = new JsonObject();
        post.addProperty("tid", Math.max(next(list(server, "biu_posts"), "tid"), next(list(server, "threads"), "tid")));
        post.addProperty("authorid", uid);
        post.addProperty("message", message);
        post.addProperty("dateline", System.currentTimeMillis() / 1000);
        JsonArray urls = new JsonArray();
        for (String pic : pics) {
            urls.add(pic);
        }
        post.add("pics", urls);
        post.add("replies", new JsonArray());
        list(server, "biu_posts").add(post);
        Matcher m = TOPIC.matcher(message);
        while (m.find()) {
            JsonObject topic = find(list(server, "topics"), "title", m.group(1));
            if (topic == null) {
                topic = new JsonObject();
                topic.addProperty("id", next(list(server, "topics"), "id"));
                topic.addProperty("title", m.group(1));
                list(server, "topics").add(topic);
            }
            JsonObject joined = new JsonObject();
            joined.addProperty("tid", str(topic, "id"));
            joined.addProperty("uid", uid);
            list(server, "praises").add(joined);
        }
        return post;
    }

    /** the posts that pass, newest first */
    private List<JsonObject> posts(Predicate<JsonObject> filter) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : list(server, "biu_posts")) {
            if (filter.test(e.getAsJsonObject())) {
                posts.add(0, e.getAsJsonObject());
            }
        }
        return posts;
    }

    private static boolean inTopic(JsonObject post, JsonObject topic) {
        return str(post, "message").contains("#" + str(topic, "title") + "#");
    }

    private List<String> praisers(JsonObject post) {
        List<String> uids = new ArrayList<>();
        for (JsonElement e : list(server, "praises")) {
            if (str(e.getAsJsonObject(), "postid").equals(str(post, "tid"))) {
                uids.add(str(e.getAsJsonObject(), "uid"));
            }
        }
        return uids;
    }

    private String name(String uid) {
        JsonObject user = server.find("uid", uid);
        return user == null ? "" : str(user, "username");
    }

    /** a page (1-based) of the items as JSON; the number of pages goes into the reply as pagesKey */
    private static <T> JsonArray paged(List<T> items, int page, int size, JsonObject reply, String pagesKey,
            Function<T, JsonElement> json) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(Math.max(1, page) * size, items.size()); i++) {
            list.add(json.apply(items.get(i)));
        }
        reply.addProperty(pagesKey, (items.size() + size - 1) / size);
        return list;
    }

    /** a post as WfxlistBean reads it, praid "1" when the viewer liked it */
    private JsonObject json(JsonObject post, JsonObject viewer) {
        JsonObject bean = new JsonObject();
        bean.addProperty("tid", str(post, "tid"));
        bean.addProperty("id", str(post, "tid"));
        bean.addProperty("authorid", str(post, "authorid"));
        bean.addProperty("author", name(str(post, "authorid")));
        JsonObject author = server.find("uid", str(post, "authorid"));
        bean.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        bean.addProperty("message", str(post, "message"));
        bean.addProperty("showtime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(Instant.ofEpochSecond(post.get("dateline").getAsLong()).atZone(ZoneId.systemDefault())));
        List<String> praisers = praisers(post);
        bean.addProperty("praid", viewer != null && praisers.contains(str(viewer, "uid")) ? "1" : "0");
        JsonArray names = new JsonArray();
        praisers.forEach(uid -> names.add(name(uid)));
        bean.add("praiselist", names);
        JsonArray replies = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.addProperty("pid", str(r, "pid"));
            reply.addProperty("authorid", str(r, "authorid"));
            reply.addProperty("author", name(str(r, "authorid")));
            reply.addProperty("message", str(r, "message"));
            reply.addProperty("requtename", str(r, "to_username"));
            replies.add(reply);
        }
        bean.add("replylist", replies);
        bean.addProperty("replies", String.valueOf(replies.size()));
        JsonArray pics = new JsonArray();
        for (JsonElement url : post.getAsJsonArray("pics")) {
            JsonObject pic = new JsonObject();
            pic.add("thumb", url);
            pic.add("thumb_image", url);
            pics.add(pic);
        }
        bean.add("sortlist", pics);
        bean.addProperty("sharetext", str(post, "message"));
        bean.addProperty("weiurl", BBS_HOST + "/wfx_detail.php?tid=" + str(post, "tid"));
        return bean;
    }

    /** a topic as HottopicInfo reads it: its people (and their avatars), pictures, the first picture of its newest post */
    private JsonObject topicJson(JsonObject topic) {
        List<String> people = new ArrayList<>();
        JsonArray avatars = new JsonArray();
        int pics = 0;
        String listimg = "";
        for (JsonObject post : posts(p -> inTopic(p, topic))) {
            if (!people.contains(str(post, "authorid"))) {
                people.add(str(post, "authorid"));
                avatars.add(str(server.find("uid", str(post, "authorid")), "avatar"));
            }
            pics += post.getAsJsonArray("pics").size();
            if (listimg.isEmpty() && post.getAsJsonArray("pics").size() > 0) {
                listimg = post.getAsJsonArray("pics").get(0).getAsString();
            }
        }
        JsonObject json = topic.deepCopy();
        json.addProperty("involcount", String.valueOf(people.size()));
        json.addProperty("piccount", String.valueOf(pics));
        json.addProperty("listimg", listimg);
        json.add("part_avatars", avatars);
        return json;
    }

    private List<JsonObject> topics(Predicate<JsonObject> filter) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : list(server, "topics")) {
            if (filter.test(e.getAsJsonObject())) {
                topics.add(topicJson(e.getAsJsonObject()));
            }
        }
        topics.sort(Comparator.comparingInt((JsonObject t) -> -num(t, "involcount")));
        return topics;
    }

    /** posts that have pictures, the most liked and answered first */
    private List<JsonObject> hotPosts() {
        List<JsonObject> hot = posts(p -> p.getAsJsonArray("pics").size() > 0);
        hot.sort(Comparator.comparingInt(p -> -praisers(p).size() - p.getAsJsonArray("replies").size()));
        return hot;
    }

    private JsonObject hotJson(JsonObject post) {
        JsonObject hot = new JsonObject();
        hot.addProperty("id", str(post, "tid"));
        hot.addProperty("username", name(str(post, "authorid")));
        hot.add("img", post.getAsJsonArray("pics").get(0));
        return hot;
    }

    /** the square: a page of the newest posts, the hot posts and topics; hastopic 0 when the viewer never posted */
    private JsonObject posts(JsonObject params, JsonObject viewer) {
        JsonObject reply = ok();
        reply.add("posts", paged(posts(p -> true), num(params, "page"), PAGE, reply, "posts_totalpage", p -> json(p, viewer)));
        reply.addProperty("hastopic", viewer == null || !posts(p -> str(p, "authorid").equals(str(viewer, "uid"))).isEmpty() ? 1 : 0);
        JsonArray hot = new JsonArray();
        hotPosts().stream().limit(3).forEach(p -> hot.add(hotJson(p)));
        reply.add("hot_post", hot);
        JsonArray topics = new JsonArray();
        topics(t -> true).forEach(topics::add);
        reply.add("topics", topics);
        return reply;
    }

    /** the viewer's topics, and a page of the others */
    private JsonObject topics(JsonObject params, JsonObject viewer) {
        Predicate<JsonObject> joined = t -> viewer != null
                && !posts(p -> inTopic(p, t) && str(p, "authorid").equals(str(viewer, "uid"))).isEmpty();
        JsonObject reply = ok();
        JsonArray mine = new JsonArray();
        topics(joined).forEach(mine::add);
        reply.add("jointopic", mine);
        reply.addProperty("hasjointopic", mine.size() > 0 ? 1 : 0);
        reply.add("isrectopic", paged(topics(joined.negate()), num(params, "page"), PAGE, reply, "page_count", t -> t));
        return reply;
    }

    /** a topic by id (tid) or title (tname): its numbers, people and a page of its posts */
    private JsonObject topic(JsonObject params, JsonObject viewer) {
        JsonObject topic = find(list(server, "topics"), "id", str(params, "tid"));
        topic = topic != null ? topic : find(list(server, "topics"), "title", str(params, "tname"));
        if (topic == null) {
            return fail("话题不存在");
        }
        JsonObject numbers = topicJson(topic);
        JsonObject reply = ok();
        reply.addProperty("id", str(topic, "id"));
        reply.add("post_info", paged(posts(p -> inTopic(p, numbers)), num(params, "page"), PAGE, reply, "posts_totalpage",
                p -> json(p, viewer)));
        reply.addProperty("title", str(topic, "title"));
        reply.addProperty("detailimg", str(numbers, "listimg"));
        reply.addProperty("involcount", str(numbers, "involcount"));
        reply.addProperty("piccount", str(numbers, "piccount"));
        reply.addProperty("topic_weiurl", BBS_HOST + "/wfx_topic.php?id=" + str(topic, "id"));
        reply.add("part_avatars", numbers.get("part_avatars"));
        return reply;
    }

    private JsonObject search(String keyword) {
        JsonObject reply = ok();
        JsonArray found = new JsonArray();
        topics(t -> !keyword.isEmpty() && str(t, "title").contains(keyword)).forEach(found::add);
        reply.add("topic", found);
        return reply;
    }

    /** hot posts, HOT_PAGE a page; totalpage is the number of pages */
    private JsonObject hot(JsonObject params) {
        JsonObject reply = ok();
        reply.add("hot_post", paged(hotPosts(), num(params, "page"), HOT_PAGE, reply, "totalpage", this::hotJson));
        return reply;
    }

    private JsonObject praise(JsonObject post, JsonObject user) {
        if (user == null) {
            return fail("请先登录");
        }
        if (post == null) {
            return fail("帖子不存在");
        }
        if (praisers(post).contains(str(user, "uid"))) {
            return fail("您已经点过赞了");
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("postid", str(post, "tid"));
        praise.addProperty("uid", str(user, "uid"));
        list(server, "praises").add(praise);
        JsonObject reply = ok("点赞成功");
        reply.addProperty("devicelist", "");
        return reply;
    }

    /** a reply to the post, or to one of its people (to_username) */
    private JsonObject reply(JsonObject post, JsonObject user, JsonObject params) {
        if (user == null) {
            return fail("请先登录");
        }
        if (post == null) {
            return fail("帖子不存在");
        }
        if (str(params, "comment").trim().isEmpty()) {
            return fail("内容不能为空");
        }
        int pid = 0;
        for (JsonElement e : list(server, "biu_posts")) {
            pid = Math.max(pid, next(e.getAsJsonObject().getAsJsonArray("replies"), "pid") - 1);
        }
        JsonObject r = new JsonObject();
        r.addProperty("pid", pid + 1);
        r.addProperty("authorid", str(user, "uid"));
        r.addProperty("message", str(params, "comment"));
        r.addProperty("to_username", str(params, "to_username"));
        post.getAsJsonArray("replies").add(r);
        JsonObject reply = ok("回复成功");
        reply.addProperty("new_id", pid + 1);
        reply.addProperty("pid", pid + 1);
        reply.addProperty("page", 1);
        reply.addProperty("devicelist", "");
        return reply;
    }

    /** the multipart new post, its pictures as filedata0.. */
    private JsonObject newPost(JsonObject params, JsonObject user) {
        String content = str(params, "content").trim();
        List<String> pics = new ArrayList<>();
        for (int i = 0; params.has("filedata" + i); i++) {
            pics.add(str(params, "filedata" + i));
        }
        if (user == null) {
            return fail("请先登录");
        }
        if (content.isEmpty()) {
            return fail("内容不能为空");
        }
        if (content.length() > 400) {
            return fail("内容不能超过400字");
        }
        if (pics.isEmpty() || pics.size() > 9) {
            return fail("请上传1到9张图片");
        }
        JsonObject post = addPost(server, num(user, "uid"), content, pics.toArray(new String[0]));
        JsonObject reply = ok("发布成功");
        reply.addProperty("tid", str(post, "tid"));
        reply.addProperty("detailurl", BBS_HOST + "/wfx_detail.php?tid=" + str(post, "tid"));
        return reply;
    }

    private JsonObject favorite(JsonObject post, JsonObject user, boolean add) {
        if (user == null) {
            return fail("请先登录");
        }
        JsonArray favorites = list(server, "favorites");
        JsonObject mine = null;
        for (JsonElement e : favorites) {
            if (str(e.getAsJsonObject(), "tid").equals(str(post, "tid")) && str(e.getAsJsonObject(), "uid").equals(str(user, "uid"))) {
                mine = e.getAsJsonObject();
            }
        }
        if (!add) {
            favorites.remove(mine);
            return ok("已取消收藏");
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("tid", str(post, "tid"));
            mine.addProperty("uid", str(user, "uid"));
            favorites.add(mine);
        }
        JsonObject reply = ok("收藏成功");
        reply.addProperty("status", "1");
        return reply;
    }

    private JsonObject report(JsonObject post, JsonObject user, String reason) {
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject report = new JsonObject();
        report.addProperty("tid", str(post, "tid"));
        report.addProperty("uid", str(user, "uid"));
        report.addProperty("message", reason);
        list(server, "reports").add(report);
        return ok("举报成功");
    }

    /** action "moderate": the post, by its author; else the replies (pids in topiclist) of their authors or his */
    private JsonObject delete(JsonObject post, JsonObject user, JsonObject params) {
        String uid = user == null ? "-" : str(user, "uid");
        boolean author = uid.equals(str(post, "authorid"));
        if ("moderate".equals(str(params, "action"))) {
            if (!author) {
                return fail("您没有权限删除");
            }
            list(server, "biu_posts").remove(post);
            return ok("删除成功");
        }
        List<String> pids = new ArrayList<>();
        params.getAsJsonArray("topiclist").forEach(e -> pids.add(e.getAsString()));
        JsonArray replies = post.getAsJsonArray("replies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject r = replies.get(i).getAsJsonObject();
            if (pids.contains(str(r, "pid")) && !author && !uid.equals(str(r, "authorid"))) {
                return fail("您没有权限删除");
            }
        }
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (pids.contains(str(replies.get(i).getAsJsonObject(), "pid"))) {
                replies.remove(i);
            }
        }
        return ok("删除成功");
    }

    /**
     * The post's page: author, text, pictures, likes and replies; its links call window.myjs. The app tells the page
     * its user through get_uids/get_auths; the author then gets a delete link. A like is sent by the page itself.
     */
    private String page(JsonObject post) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>详情</title></head><body>");
        if (post == null) {
            return html.append("<p>帖子不存在或已被删除</p></body></html>").toString();
        }
        JsonObject bean = json(post, null);
        String tid = str(post, "tid");
        html.append("<div onclick=\"myjs.lbsPerson('{&quot;user_id&quot;:").append(num(bean, "authorid")).append("}')\">")
                .append(escape(str(bean, "author"))).append(" ").append(str(bean, "showtime")).append("</div><p>")
                .append(escape(str(bean, "message"))).append("</p>");
        JsonArray imgs = new JsonArray();
        for (JsonElement url : post.getAsJsonArray("pics")) {
            JsonObject img = new JsonObject();
            img.add("path", url);
            imgs.add(img);
            html.append("<img src=\"").append(escape(url.getAsString())).append("\" onclick=\"myjs.openImage(this.src, imgs)\">");
        }
        html.append("<p><a onclick=\"like()\">赞</a> <span onclick=\"myjs.post_like_users('").append(tid).append("')\">")
                .append(bean.getAsJsonArray("praiselist").size()).append("人赞过");
        bean.getAsJsonArray("praiselist").forEach(n -> html.append(" ").append(escape(n.getAsString())));
        html.append("</span></p><ul id=\"replies\">");
        for (JsonElement e : bean.getAsJsonArray("replylist")) {
            JsonObject r = e.getAsJsonObject();
            String to = str(r, "requtename").isEmpty() ? "" : " 回复" + str(r, "requtename");
            html.append("<li id=\"r").append(str(r, "pid")).append("\" onclick=\"myjs.changePage('").append(str(r, "authorid"))
                    .append("','").append(js(str(r, "author"))).append("','").append(js(str(r, "message"))).append("')\">")
                    .append(escape(str(r, "author") + to + ": " + str(r, "message"))).append("</li>");
        }
        JsonObject share = new JsonObject();
        share.addProperty("sharelink", str(bean, "weiurl"));
        share.addProperty("sharesubject", name(str(post, "authorid")) + "的Biu");
        share.addProperty("sharetext", str(post, "message"));
        share.addProperty("uid", str(post, "authorid"));
        share.addProperty("username", str(bean, "author"));
        html.append("</ul><a onclick=\"myjs.report('").append(tid).append("','0')\">举报</a> <a id=\"del\" style=\"display:none\" ")
                .append("onclick=\"myjs.executeDelete('moderate','0','").append(tid).append("','").append(tid).append("')\">删除</a>")
                .append("<script>var tid='").append(tid).append("', authorid='").append(str(post, "authorid"))
                .append("', auth='', imgs='").append(script(imgs.toString())).append("';\n")
                .append("function get_uids(uid){document.getElementById('del').style.display=uid==authorid?'':'none';}\n")
                .append("function get_auths(a){auth=a;}\n")
                .append("function like(){var x=new XMLHttpRequest();x.open('POST','/api/wfx_praise');x.onload=function(){")
                .append("var r=JSON.parse(x.responseText);if(r.errcode==0)myjs.praise(r.devicelist,'post_like','');};")
                .append("x.send(JSON.stringify({postid:tid,to_uid:authorid,auth:auth}));}\n")
                .append("function postParameter(id,uid,name,touid,toname,content){var li=document.createElement('li');")
                .append("li.id='r'+id;li.textContent=name+(toname?' 回复'+toname:'')+': '+content;")
                .append("document.getElementById('replies').appendChild(li);}\n")
                .append("function afterdel(id){var li=document.getElementById('r'+id);if(li)li.remove();}\n")
                .append("myjs.jiaohu('").append(script(share.toString())).append("');</script></body></html>");
        return html.toString();
    }

    /** text for a JS string in quotes '' in a script */
    private static String script(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("</", "<\\/");
    }

    /** text for a JS string in quotes '' in an HTML attribute */
    private static String js(String text) {
        return escape(script(text)).replace("\"", "&quot;");
    }
}
