/*
 * Answers four posting paths by reading and changing the JSON lists held in server.data, and
 * returns null for any other path. New threads, new replies and saved edits fail with a message
 * before anything is written when a check fails: no user for the auth parameter, no matching
 * section or thread, or an empty message. New ids come from scanning the stored lists. A tid is
 * one above the highest stored tid. A pid is one above the highest pid across threads and replies
 * together, so a thread's first post and the replies share one sequence. An edit finds the thread
 * by tid and uses a reply only when its pid matches and it belongs to that thread. Saving then
 * changes the stored object in place, keeping the pictures whose aid is not listed in aids and
 * appending newly uploaded ones.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's routes of the 发帖 part. A section's thread types and templates are its "threadtypes" and
 * "fronttypes" in data.json; a section with "review" true holds new replies for review (errcode 888).
 * New threads go into data.threads {tid, pid (of the first post), fid, subject, message, authorid, author, dateline, lastpost (seconds),
 * replies, views, digest, typeid, sortid, pics (URLs), options {identifier: value as shown}}; replies into
 * data.replies {pid, tid, authorid, author, message, dateline, pics, review (held)}. Uploaded pictures come as
 * filedata0.. and typeoption[identifier]; a picture's aid is its name under /pic/. A new thread's answer holds its tid.
 */
class PostRoutes implements Routes {
    private final StandInServer server;

    PostRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        switch (path) {
            case "/api/posttypelist":
                return postTypes(params);
            case "/api/newthread":
                return newThread(params);
            case "/api/newreply":
                return newReply(params);
            case "/api/get_editpost":
                return editPost(params);
            default:
                return null;
        }
    }

    private JsonArray list(String key) {
        return server.data.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the post's picture URLs by aid (a post stored without pictures has none) */
    private static Map<String, JsonElement> stored(JsonObject post) {
        Map<String, JsonElement> pics = new LinkedHashMap<>();
        for (JsonElement url : post.has("pics") ? post.getAsJsonArray("pics") : new JsonArray()) {
            pics.put(url.getAsString().substring(url.getAsString().lastIndexOf('/') + 1), url);
        }
        return pics;
    }

    private static JsonObject types(JsonObject section, String key) {
        JsonObject types = section.has(key) ? section.getAsJsonObject(key).deepCopy() : new JsonObject();
        if (!types.has("required")) {
            types.addProperty("required", "false");
        }
        if (!types.has("types")) {
            types.add("types", new JsonArray());
        }
        return types;
    }

    private JsonObject postTypes(JsonObject params) {
        JsonObject section = find(server.data.getAsJsonArray("sections"), "fid", str(params, "fid"));
        if (section == null) {
            return fail("版块不存在");
        }
        JsonObject reply = ok();
        reply.add("threadtypes", types(section, "threadtypes"));
        reply.add("fronttypes", types(section, "fronttypes"));
        return reply;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonArray pics(JsonObject params) {
        JsonArray pics = new JsonArray();
        for (int i = 0; params.has("filedata" + i); i++) {
            pics.add(str(params, "filedata" + i));
        }
        return pics;
    }

    private static JsonObject template(JsonObject section, String sortid) {
        return find(types(section, "fronttypes").getAsJsonArray("types"), "sortid", sortid);
    }

    /** the template's options that the app sent, as shown: radio/checkbox labels, the select key, picture URLs */
    private static void options(JsonObject template, JsonObject params, JsonObject options) {
        JsonObject sent = params.has("typeoption") ? JsonParser.parseString(str(params, "typeoption")).getAsJsonObject()
                : new JsonObject();
        for (JsonElement e : template.getAsJsonArray("optionlist")) {
            JsonObject option = e.getAsJsonObject();
            String id = str(option, "identifier");
            JsonElement value = sent.has(id) ? sent.get(id) : params.get("typeoption[" + id + "]");
            StringBuilder shown = new StringBuilder();
            if (value != null && value.isJsonArray()) {
                for (JsonElement index : value.getAsJsonArray()) {
                    shown.append(shown.length() > 0 ? "," : "").append(choice(option, index.getAsString()));
                }
            } else if (value != null) {
                shown.append("radio".equals(str(option, "type")) ? choice(option, value.getAsString()) : value.getAsString());
            }
            if (shown.length() > 0) {
                options.addProperty(id, shown.toString());
            }
        }
    }

    private static String choice(JsonObject option, String index) {
        JsonArray choices = option.getAsJsonObject("rules").getAsJsonArray("choices");
        int i = index.matches("\\d+") ? Integer.parseInt(index) : 0;
        return i >= 1 && i <= choices.size() ? choices.get(i - 1).getAsString() : "";
    }

    private JsonObject newThread(JsonObject params) {
        JsonObject user = server.find("auth", str(params, "auth"));
        JsonObject section = find(server.data.getAsJsonArray("sections"), "fid", str(params, "fid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (section == null) {
            return fail("版块不存在");
        }
        if (str(params, "subject").trim().isEmpty() || str(params, "message").trim().isEmpty()) {
            return fail("标题和内容不能为空");
        }
        JsonObject thread = new JsonObject();
        int tid = 0;
        for (JsonElement e : list("threads")) {
            tid = Math.max(tid, num(e.getAsJsonObject(), "tid"));
        }
        thread.addProperty("tid", tid + 1);
        thread.addProperty("pid", nextPid());
        thread.addProperty("fid", str(section, "fid"));
        thread.addProperty("subject", str(params, "subject"));
        thread.addProperty("message", str(params, "message"));
        thread.addProperty("authorid", user.get("uid").getAsInt());
        thread.addProperty("author", str(user, "username"));
        thread.addProperty("dateline", now());
        thread.addProperty("lastpost", now());
        thread.addProperty("replies", 0);
        thread.addProperty("views", 0);
        thread.addProperty("digest", 0);
        thread.addProperty("typeid", num(params, "typeid"));
        JsonObject template = template(section, str(params, "sortid"));
        thread.addProperty("sortid", template == null ? "" : str(template, "sortid"));
        thread.add("pics", pics(params));
        JsonObject options = new JsonObject();
        if (template != null) {
            options(template, params, options);
        }
        thread.add("options", options);
        list("threads").add(thread);
        JsonObject answer = ok("发帖成功");
        answer.addProperty("tid", str(thread, "tid"));
        return answer;
    }

    /** the next pid: a thread's first post and the replies count in one sequence */
    private int nextPid() {
        int pid = 0;
        for (String key : new String[] {"threads", "replies"}) {
            for (JsonElement e : list(key)) {
                pid = Math.max(pid, num(e.getAsJsonObject(), "pid"));
            }
        }
        return pid + 1;
    }

    private JsonObject newReply(JsonObject params) {
        JsonObject user = server.find("auth", str(params, "auth"));
        JsonObject thread = find(list("threads"), "tid", str(params, "tid"));
        if (user == null) {
            return fail("请先登录");
        }
        if (thread == null) {
            return fail("帖子不存在");
        }
        if (str(params, "message").trim().isEmpty()) {
            return fail("回复内容不能为空");
        }
        JsonObject section = find(server.data.getAsJsonArray("sections"), "fid", str(thread, "fid"));
        boolean held = section != null && section.has("review") && section.get("review").getAsBoolean();
        int pid = nextPid();
        JsonObject reply = new JsonObject();
        reply.addProperty("pid", pid);
        reply.addProperty("tid", num(thread, "tid"));
        reply.addProperty("authorid", user.get("uid").getAsInt());
        reply.addProperty("author", str(user, "username"));
        reply.addProperty("message", str(params, "message"));
        reply.addProperty("dateline", now());
        reply.add("pics", pics(params));
        reply.addProperty("review", held);
        list("replies").add(reply);
        if (held) {
            JsonObject answer = ok("回复已提交，请等待审核");
            answer.addProperty("errcode", 888);
            return answer;
        }
        thread.addProperty("replies", num(thread, "replies") + 1);
        thread.addProperty("lastpost", now());
        JsonObject answer = ok("回复成功");
        answer.addProperty("pid", String.valueOf(pid));
        answer.addProperty("page", String.valueOf(num(thread, "replies") / 10 + 1));
        return answer;
    }

    /** load (no editsubmit) or save (editsubmit "yes") the thread tid, or its reply pid; null for other posts */
    private JsonObject editPost(JsonObject params) {
        JsonObject thread = find(list("threads"), "tid", str(params, "tid"));
        if (thread == null) {
            return null;
        }
        JsonObject post = find(list("replies"), "pid", str(params, "pid"));
        post = post != null && num(post, "tid") == num(thread, "tid") ? post : thread;
        JsonObject user = server.find("auth", str(params, "auth"));
        if (!str(thread, "fid").equals(str(params, "fid"))) {
            return fail("帖子不存在");
        }
        if (user == null || num(user, "uid") != num(post, "authorid")) {
            return fail("没有权限编辑");
        }
        JsonObject section = find(server.data.getAsJsonArray("sections"), "fid", str(thread, "fid"));
        JsonObject template = template(section, str(thread, "sortid"));
        if ("yes".equals(str(params, "editsubmit"))) {
            return saveEdit(params, post, template);
        }
        JsonObject info = new JsonObject();
        info.addProperty("subject", post == thread ? str(thread, "subject") : "");
        info.addProperty("message", str(post, "message"));
        info.addProperty("first", post == thread ? "1" : "0");
        JsonArray pics = new JsonArray();
        for (Map.Entry<String, JsonElement> url : stored(post).entrySet()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("aid", url.getKey());
            pic.add("path", url.getValue());
            pics.add(pic);
        }
        info.add("pics", pics);
        JsonObject reply = ok();
        reply.add("postinfo", info);
        JsonObject typeid = new JsonObject();
        typeid.addProperty("typeid", str(thread, "typeid"));
        reply.add("thread", typeid);
        reply.add("threadtypes", types(section, "threadtypes"));
        if (template != null && post == thread) {
            reply.addProperty("selectsortid", str(template, "sortid"));
            JsonObject front = new JsonObject();
            front.add("types", new JsonArray());
            JsonObject sort = new JsonObject();
            sort.addProperty("sortid", str(template, "sortid"));
            sort.addProperty("name", str(template, "name"));
            front.getAsJsonArray("types").add(sort);
            reply.add("fronttypes", front);
            JsonArray optionlist = template.getAsJsonArray("optionlist").deepCopy();
            JsonObject values = thread.has("options") ? thread.getAsJsonObject("options") : new JsonObject();
            for (JsonElement option : optionlist) {
                String id = str(option.getAsJsonObject(), "identifier");
                if (values.has(id)) {
                    option.getAsJsonObject().add("value", values.get(id));
                }
            }
            JsonObject options = new JsonObject();
            options.add("optionlist", optionlist);
            reply.add("list", options);
        }
        return reply;
    }

    private JsonObject saveEdit(JsonObject params, JsonObject post, JsonObject template) {
        if (str(params, "message").trim().isEmpty()) {
            return fail("内容不能为空");
        }
        JsonArray deleted = params.has("aids") ? JsonParser.parseString(str(params, "aids")).getAsJsonArray()
                : new JsonArray();
        JsonArray pics = new JsonArray();
        for (Map.Entry<String, JsonElement> url : stored(post).entrySet()) {
            if (!deleted.contains(new JsonPrimitive(url.getKey()))) {
                pics.add(url.getValue());
            }
        }
        pics.addAll(pics(params));
        post.add("pics", pics);
        post.addProperty("message", str(params, "message"));
        if (post.has("subject")) {
            post.addProperty("subject", str(params, "subject"));
            post.addProperty("typeid", num(params, "typeid"));
            if (template != null && post.has("options")) {
                options(template, params, post.getAsJsonObject("options"));
            }
        }
        return ok("编辑成功");
    }
}
