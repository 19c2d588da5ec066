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
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in's routes of the 论坛 part, from data.sections ({fid, name, description, parent: the fid of the
 * section it belongs to, threadtypes {types [{id, name}]}}), data.threads (as PostRoutes stores them), data.replies
 * and each user's "forums" (the fids that the user follows). Lists come PAGE threads a page; "total" is the page count.
 * The hot list (recommend_community) puts the most replied threads first.
 */
class ForumRoutes implements Routes {
    static final int PAGE = 10;
    private final StandInServer server;

    ForumRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        switch (path) {
            case "/api/forumindex":
                String order = "lastpost".equals(str(params, "order")) ? "lastpost" : "dateline";
                return page(threads(t -> true, Comparator.comparingLong(t -> -time(t, order))), params, "list");
            case "/api/recommend_community":
                return page(threads(t -> true, Comparator.<JsonObject>comparingInt(t -> -num(t, "replies"))
                        .thenComparingLong(t -> -time(t, "lastpost"))), params, "list");
            case "/api/search":
                return search(params);
            case "/api/forumdisplay":
                return forumDisplay(params);
            case "/api/forum_focus":
                return focus(params);
            case "/forum.php":
                return "viewthread".equals(str(params, "mod")) ? viewThread(str(params, "tid"), server.find("auth", str(params, "auth"))) : null;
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

    private JsonObject section(String fid) {
        for (JsonElement e : server.data.getAsJsonArray("sections")) {
            if (str(e.getAsJsonObject(), "fid").equals(fid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> threads(Predicate<JsonObject> which, Comparator<JsonObject> order) {
        List<JsonObject> threads = new ArrayList<>();
        for (JsonElement e : list("threads")) {
            if (which.test(e.getAsJsonObject())) {
                threads.add(e.getAsJsonObject());
            }
        }
        threads.sort(order);
        return threads;
    }

    /** seconds of dateline or lastpost (lastpost falls back on dateline) */
    private static long time(JsonObject thread, String key) {
        String value = str(thread, key).isEmpty() ? str(thread, "dateline") : str(thread, key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String shown(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    private JsonObject page(List<JsonObject> threads, JsonObject params, String key) {
        int page = Math.max(1, num(params, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, threads.size()); i++) {
            JsonObject thread = threads.get(i);
            JsonObject item = new JsonObject();
            for (String field : new String[] {"tid", "fid", "author", "subject", "views", "replies"}) {
                item.addProperty(field, str(thread, field));
            }
            JsonObject author = server.find("uid", str(thread, "authorid"));
            JsonObject section = section(str(thread, "fid"));
            item.addProperty("avatar", author == null ? "" : str(author, "avatar"));
            item.addProperty("forumname", section == null ? "" : str(section, "name"));
            item.addProperty("time", shown(time(thread, "dateline")));
            item.addProperty("lastpost", shown(time(thread, "lastpost")));
            item.add("pics", thread.has("pics") ? thread.get("pics") : new JsonArray());
            list.add(item);
        }
        JsonObject reply = ok();
        reply.addProperty("total", (threads.size() + PAGE - 1) / PAGE);
        reply.add(key, list);
        return reply;
    }

    private JsonObject search(JsonObject params) {
        String text = str(params, "srchtxt").trim();
        if (text.isEmpty()) {
            return fail("请输入搜索内容");
        }
        JsonObject reply = page(threads(t -> str(t, "subject").contains(text) || str(t, "message").contains(text),
                Comparator.comparingLong(t -> -time(t, "dateline"))), params, "threadlist");
        if (reply.getAsJsonArray("threadlist").size() == 0) {
            reply.addProperty("errmsg", "没有找到与“" + text + "”相关的帖子");
        }
        return reply;
    }

    private JsonArray types(JsonObject section) {
        return section.has("threadtypes") ? section.getAsJsonObject("threadtypes").getAsJsonArray("types") : new JsonArray();
    }

    /**
     * A section's threads (digest "1": only digest threads; typeid: of that type; sort {field: [values]}: whose field
     * has one of the values), with the section: forum {name, description, focus}, threadtypes, sortlist (the filter:
     * its thread types, several at once, and digest), sublist.
     */
    private JsonObject forumDisplay(JsonObject params) {
        JsonObject section = section(str(params, "fid"));
        if (section == null) {
            return fail("版块不存在");
        }
        String fid = str(section, "fid");
        JsonObject sort = params.has("sort") ? params.getAsJsonObject("sort") : new JsonObject();
        JsonObject reply = page(threads(t -> {
            boolean match = fid.equals(str(t, "fid")) && (!"1".equals(str(params, "digest")) || "1".equals(str(t, "digest")))
                    && (!params.has("typeid") || str(params, "typeid").equals(str(t, "typeid")));
            for (String field : sort.keySet()) {
                match &= sort.getAsJsonArray(field).contains(new JsonPrimitive(str(t, field)));
            }
            return match;
        }, Comparator.comparingLong(t -> -time(t, "lastpost"))), params, "list");
        JsonObject user = server.find("auth", str(params, "auth"));
        JsonObject forum = new JsonObject();
        forum.addProperty("name", str(section, "name"));
        forum.addProperty("description", str(section, "description"));
        forum.addProperty("focus", user != null && user.has("forums") && user.getAsJsonArray("forums")
                .contains(new JsonPrimitive(fid)) ? "1" : "0");
        reply.add("forum", forum);
        reply.add("threadtypes", types(section));
        JsonArray sortlist = new JsonArray();
        if (types(section).size() > 0) {
            JsonArray choices = new JsonArray();
            for (JsonElement type : types(section)) {
                choices.add(choice(str(type.getAsJsonObject(), "id"), str(type.getAsJsonObject(), "name")));
            }
            JsonArray data = new JsonArray();
            data.add(filter("分类", "typeid", "1", choices));
            JsonArray digest = new JsonArray();
            digest.add(choice("1", "精华帖"));
            data.add(filter("精华", "digest", "0", digest));
            JsonObject page = new JsonObject();
            page.addProperty("name", "筛选");
            page.add("dataList", data);
            sortlist.add(page);
        }
        reply.add("sortlist", sortlist);
        JsonArray subs = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("sections")) {
            if (fid.equals(str(e.getAsJsonObject(), "parent"))) {
                JsonObject sub = new JsonObject();
                sub.addProperty("fid", str(e.getAsJsonObject(), "fid"));
                sub.addProperty("name", str(e.getAsJsonObject(), "name"));
                subs.add(sub);
            }
        }
        reply.add("sublist", subs);
        return reply;
    }

    private static JsonObject choice(String id, String name) {
        JsonObject choice = new JsonObject();
        choice.addProperty("fieldid", id);
        choice.addProperty("name", name);
        return choice;
    }

    private static JsonObject filter(String name, String field, String multiple, JsonArray choices) {
        JsonObject filter = new JsonObject();
        filter.addProperty("name", name);
        filter.addProperty("keyid", field);
        filter.addProperty("multiple", multiple);
        filter.add("choices", choices);
        return filter;
    }

    /** focus "1" follows the section fid, "0" stops following it */
    private JsonObject focus(JsonObject params) {
        JsonObject user = server.find("auth", str(params, "auth"));
        JsonObject section = section(str(params, "fid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (section == null) {
            return fail("版块不存在");
        }
        if (!user.has("forums")) {
            user.add("forums", new JsonArray());
        }
        JsonPrimitive fid = new JsonPrimitive(str(section, "fid"));
        user.getAsJsonArray("forums").remove(fid);
        if ("1".equals(str(params, "focus"))) {
            user.getAsJsonArray("forums").add(fid);
            return ok("关注成功");
        }
        return ok("已取消关注");
    }

    /**
     * the thread's page (each view counts): subject, author and time, message, pictures, and its shown replies, each
     * post under its pid; a signed-in reader gets the forum's reply links (the thread's, and each post's with
     * repquote) and an edit link on his own posts (isrep=1 on a reply)
     */
    private String viewThread(String tid, JsonObject reader) {
        List<JsonObject> found = threads(t -> str(t, "tid").equals(tid), Comparator.comparingInt(t -> 0));
        if (found.isEmpty()) {
            return null;
        }
        JsonObject thread = found.get(0);
        thread.addProperty("views", num(thread, "views") + 1);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(str(thread, "subject"))).append("</title></head><body><h3>")
                .append(escape(str(thread, "subject"))).append("</h3>");
        post(html, thread, thread, reader);
        for (JsonElement pic : thread.has("pics") ? thread.getAsJsonArray("pics") : new JsonArray()) {
            html.append("<img src=\"").append(escape(pic.getAsString())).append("\">");
        }
        for (JsonElement e : list("replies")) {
            JsonObject reply = e.getAsJsonObject();
            if (str(reply, "tid").equals(tid) && !"true".equals(str(reply, "review"))) {
                html.append("<hr>");
                post(html, thread, reply, reader);
            }
        }
        if (reader != null) {
            html.append("<p><a href=\"forum.php?mod=post&action=reply&tid=").append(tid).append("\">回复</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    private static void post(StringBuilder html, JsonObject thread, JsonObject post, JsonObject reader) {
        html.append("<div id=\"pid").append(str(post, "pid")).append("\"><p>").append(escape(str(post, "author")))
                .append(" ").append(shown(time(post, "dateline"))).append("</p>");
        for (String line : str(post, "message").split("\n")) {
            html.append("<p>").append(escape(line)).append("</p>");
        }
        if (reader != null) {
            String ids = "tid=" + str(thread, "tid");
            html.append("<a href=\"forum.php?mod=post&action=reply&").append(ids).append("&repquote=")
                    .append(str(post, "pid")).append("\">回复此楼</a>");
            if (str(reader, "uid").equals(str(post, "authorid"))) {
                html.append(" <a href=\"forum.php?mod=post&action=edit&fid=").append(str(thread, "fid")).append("&")
                        .append(ids).append("&pid=").append(str(post, "pid")).append(post == thread ? "" : "&isrep=1")
                        .append("\">编辑</a>");
            }
        }
        html.append("</div>");
    }
}
