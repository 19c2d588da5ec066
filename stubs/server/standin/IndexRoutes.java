package standin;

import static standin.StandInServer.escape;
import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in's routes of the 首页 part, from data.threads (as PostRoutes stores them; newest first), each user's
 * "forums" (the followed fids), data.news ({tid, catid, subject, message, views, dateline, pic, pics}; newest first),
 * data.comments ({cid, aid: the news' tid, pid: the comment replied to, author, message, dateline}) and data.weather
 * ({image, temp, section_temp, weather_message, wind_message, city}). Lists come PAGE items a page; "total" is the
 * page count. The 头条 pages (/portal.php) call the app's yuedu.pinlun(aid, pid, userName) to comment.
 */
class IndexRoutes implements Routes {
    static final int PAGE = 20;
    private final StandInServer server;

    IndexRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        int page = Math.max(1, num(params, "page"));
        switch (path) {
            case "/api/indexthread":
                return threads(t -> true, page);
            case "/api/focusthread":
                JsonObject user = server.find("auth", str(params, "auth"));
                if (user == null) {
                    return fail("请先登录");
                }
                JsonArray forums = user.has("forums") ? user.getAsJsonArray("forums") : new JsonArray();
                return threads(t -> forums.contains(new JsonPrimitive(str(t, "fid"))), page);
            case "/api/indexnews":
                return news("", page);
            case "/api/portal_newslist":
                JsonObject reply = news(str(params, "categoid"), page);
                reply.add("allpage", reply.remove("total"));
                reply.add("list", reply.remove("newslist"));
                return reply;
            case "/api/weather":
                return weather();
            case "/api/portal_comment":
                return comment(params);
            case "/portal.php":
                return "view".equals(str(params, "mod")) ? article(str(params, "aid")) : toutiao(str(params, "catid"));
            case "/forum.php":
                return "viewthread".equals(str(params, "mod")) ? article(str(params, "tid")) : null;
            default:
                return null;
        }
    }

    private JsonArray list(String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    /** the items of the key that pass, newest (dateline) first */
    private List<JsonObject> newest(String key, Predicate<JsonObject> which) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(key)) {
            if (which.test(e.getAsJsonObject())) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(num(b, "dateline"), num(a, "dateline")));
        return items;
    }

    private static String shown(JsonObject item) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(Instant.ofEpochSecond(num(item, "dateline")).atZone(ZoneId.systemDefault()));
    }

    private static JsonObject page(List<JsonObject> items, int page, String key) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, items.size()); i++) {
            list.add(items.get(i));
        }
        JsonObject reply = ok();
        reply.addProperty("total", (items.size() + PAGE - 1) / PAGE);
        reply.add(key, list);
        return reply;
    }

    /** a page of the threads that pass, as the home rows show them */
    JsonObject threads(Predicate<JsonObject> which, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject thread : newest("threads", which)) {
            JsonObject row = new JsonObject();
            for (String field : new String[] {"tid", "fid", "author", "subject", "views", "replies"}) {
                row.addProperty(field, str(thread, field));
            }
            row.addProperty("time", shown(thread));
            for (JsonElement section : server.data.getAsJsonArray("sections")) {
                if (str(section.getAsJsonObject(), "fid").equals(str(thread, "fid"))) {
                    row.addProperty("forumname", str(section.getAsJsonObject(), "name"));
                }
            }
            int likes = 0;
            for (JsonElement praise : list("praises")) {
                likes += str(praise.getAsJsonObject(), "tid").equals(str(thread, "tid")) ? 1 : 0;
            }
            row.addProperty("likes", String.valueOf(likes));
            row.add("pics", thread.has("pics") ? thread.get("pics") : new JsonArray());
            JsonObject author = server.find("uid", str(thread, "authorid"));
            if (author != null) {
                row.addProperty("avatar", str(author, "avatar"));
                JsonObject group = new JsonObject();
                group.addProperty("type", "");
                group.addProperty("grouptitle", str(author, "grouptitle"));
                group.addProperty("gender", str(author, "gender"));
                row.add("usergroup", group);
            }
            rows.add(row);
        }
        return page(rows, page, "threadlist");
    }

    /** a page of the news of category catid ("" or "0": all), as the news rows show them */
    JsonObject news(String catid, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject news : newest("news", n -> catid.isEmpty() || "0".equals(catid) || catid.equals(str(n, "catid")))) {
            JsonObject row = new JsonObject();
            for (String field : new String[] {"tid", "subject", "views", "pic"}) {
                row.addProperty(field, str(news, field));
            }
            row.addProperty("date", shown(news));
            row.add("pics", news.has("pics") ? news.get("pics") : new JsonArray());
            rows.add(row);
        }
        return page(rows, page, "newslist");
    }

    /** the home channels: the top sections, each opening its page */
    JsonArray channels() {
        JsonArray channels = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            if (!section.has("parent")) {
                JsonObject channel = new JsonObject();
                channel.addProperty("name", str(section, "name"));
                channel.addProperty("icon", "");
                channel.addProperty("flag", "true".equals(str(section, "hot")) ? "hot" : "");
                channel.addProperty("typename", "forum");
                channel.addProperty("fid", str(section, "fid"));
                channels.add(channel);
            }
        }
        return channels;
    }

    /** the stored weather with the time and day of now, or a failure when there is none */
    private JsonObject weather() {
        if (!server.data.has("weather")) {
            return fail("暂无天气信息");
        }
        JsonObject reply = ok();
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("weather").entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        LocalDateTime now = LocalDateTime.now();
        reply.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        reply.addProperty("day", now.format(DateTimeFormatter.ofPattern("M月d日 EEEE", Locale.CHINA)));
        return reply;
    }

    /** a comment on the news aid (replying to comment pid when given) by the signed-in user, else by 游客 */
    private JsonObject comment(JsonObject params) {
        String content = str(params, "content").trim();
        if (content.isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (newest("news", n -> str(n, "tid").equals(str(params, "aid"))).isEmpty()) {
            return fail("文章不存在");
        }
        JsonObject user = server.find("auth", str(params, "auth"));
        JsonObject comment = new JsonObject();
        comment.addProperty("cid", list("comments").size() + 1);
        comment.addProperty("aid", str(params, "aid"));
        comment.addProperty("pid", str(params, "pid"));
        comment.addProperty("author", user == null ? "游客" : str(user, "username"));
        comment.addProperty("message", content);
        comment.addProperty("dateline", Instant.now().getEpochSecond());
        list("comments").add(comment);
        JsonObject reply = ok("评论成功");
        reply.add("data", comment);
        reply.addProperty("jsname", "pinlunBack");
        return reply;
    }

    private static StringBuilder head(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h3>").append(escape(title)).append("</h3>");
    }

    /** a call of the app's comment screen, for an href */
    private static String pinlun(String aid, String pid, String userName) {
        return escape("javascript:yuedu.pinlun('" + aid + "','" + pid + "','" + userName.replace("'", "\\'") + "')");
    }

    /** the 头条 page: the news of category catid (all when empty), each linking to its article page */
    private String toutiao(String catid) {
        StringBuilder html = head("头条");
        for (JsonObject news : newest("news", n -> catid.isEmpty() || catid.equals(str(n, "catid")))) {
            html.append("<p><a href=\"/portal.php?mod=view&amp;aid=").append(escape(str(news, "tid"))).append("\">")
                    .append(escape(str(news, "subject"))).append("</a> ").append(shown(news)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** an article page (also a news row's thread page): its time and text, its comments (newest first, each with 回复) and 评论; pinlunBack adds a new one */
    private String article(String aid) {
        List<JsonObject> found = newest("news", n -> str(n, "tid").equals(aid));
        if (found.isEmpty()) {
            return null;
        }
        StringBuilder html = head(str(found.get(0), "subject")).append("<p>").append(shown(found.get(0))).append("</p><p>")
                .append(escape(str(found.get(0), "message")))
                .append("</p><p><a href=\"").append(pinlun(aid, "", "")).append("\">评论</a></p><div id=\"c\">");
        for (JsonObject c : newest("comments", c -> str(c, "aid").equals(aid))) {
            html.append("<p>").append(escape(str(c, "author") + ": " + str(c, "message"))).append(" <a href=\"")
                    .append(pinlun(aid, str(c, "cid"), str(c, "author"))).append("\">回复</a></p>");
        }
        return html.append("</div><script>function pinlunBack(c){var p=document.createElement('p');")
                .append("p.textContent=c.author+': '+c.message;var d=document.getElementById('c');")
                .append("d.insertBefore(p,d.firstChild);}</script></body></html>").toString();
    }
}
