package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's servers (the forum API, the portal's launch-ad API, the statistics
 * collector), which can't be had here. It listens on 127.0.0.1 and is reached through the JVM's
 * HTTP proxy setting, so the app keeps its own addresses; it routes by path. It starts from
 * data.json (the boot settings, the forum sections, a couple of users) and keeps everything else
 * the app sends in memory; every reply is computed from that store.
 * Users live in data.users ({uid, username, password, mobile, auth, ttauth, avatar, profile fields,
 * questionid/answer of the security question, openid of WeChat, qq_openid, follows: the uids the user
 * follows}); an SMS code is "sent" by adding it to {@link #sms}. The likes are data.praises ({tid or postid, uid}),
 * the web pages data.pages (by path: {title, text}).
 */
public class StandInServer {
    /** the forum host, for the addresses the server hands out */
    static final String BBS_HOST = "http://bbs.app-portal.example";
    /** an SMS code is good for 10 minutes */
    public static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final String PHONE = "1\\d{10}";
    /** the friends' news come this many a page */
    public static final int STATUE_PAGE = 10;
    private static StandInServer running;

    private final HttpServer server;
    public JsonObject data;
    /** the launch-ad positions ({type, ad_list}) that the portal serves */
    public final JsonArray adPositions = new JsonArray();
    /** pictures served under /pic/NAME */
    public final Map<String, byte[]> pictures = new HashMap<>();
    /** every request the app sent, by path, in order */
    public final Map<String, List<JsonObject>> received = new HashMap<>();
    /**
     * the SMS codes sent, in order: {mobile, action, code, time (ms)}, and once spent "registered"
     * (used by a registration, still good for the login after it) or "used" (spent by a login)
     */
    public final List<JsonObject> sms = new ArrayList<>();
    private final Random random = new Random();
    /** the routes of each part of the app, beside this file */
    private final List<Routes> routes = List.of(new ForumRoutes(this), new PostRoutes(this), new BiuRoutes(this),
            new UserRoutes(this), new IndexRoutes(this), new FindRoutes(this));

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    /** Starts the server once and points the JVM's HTTP proxy at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        return running;
    }

    /** Back to the data file: forgets all that the app sent. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/standin/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        while (adPositions.size() > 0) {
            adPositions.remove(0);
        }
        pictures.clear();
        received.clear();
        sms.clear();
    }

    /** The stored user of that name, or null. */
    public synchronized JsonObject user(String username) {
        return find("username", username);
    }

    public synchronized List<JsonObject> received(String path) {
        return received.computeIfAbsent(path, p -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        int status = 200;
        byte[] reply;
        synchronized (this) {
            if (path.startsWith("/pic/")) {
                reply = pictures.getOrDefault(path.substring(5), new byte[0]);
                status = reply.length == 0 ? 404 : 200;
            } else if (data.getAsJsonObject("pages").has(path)) {
                reply = page(data.getAsJsonObject("pages").getAsJsonObject(path));
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else {
                JsonObject params = params(exchange, body);
                received(path).add(params);
                Object answer;
                try {
                    answer = answer(path, params);
                    status = answer == null ? 404 : 200;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = null;
                    status = 500;
                }
                if (answer instanceof String) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
                reply = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * What the app sent: the JSON body, or the fields of a multipart upload (each file is kept in `pictures` and
     * its field holds the file's /pic/ URL), plus the query parameters of the address and the auth header of a web page.
     */
    private JsonObject params(HttpExchange exchange, byte[] body) {
        JsonObject params = new JsonObject();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(type.substring(type.indexOf("boundary=") + 9), body, params);
        } else if (body.length > 0) {
            params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String auth = exchange.getRequestHeaders().getFirst("auth");
        if (auth != null && !params.has("auth")) {
            params.addProperty("auth", auth);
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private void multipart(String boundary, byte[] body, JsonObject params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                String stored = "up" + pictures.size() + "_" + file.group(1).replaceAll("[^\\w.]", "");
                pictures.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                params.addProperty(name.group(1), BBS_HOST + "/pic/" + stored);
            } else {
                params.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** a JsonObject (JSON reply), a String (an HTML page) or null (404) */
    private Object answer(String path, JsonObject params) {
        switch (path) {
            case "/api/bootstart":
                return bootStart();
            case "/api_index/index/device/common/version/3.0/mod/common/act/GetLuanch_Advert":
                return launchAdvert();
            case "/buriedPointData/userStatisticsController/addUserStatistics.do":
            case "/api/3.0/first_start":
            case "/api/umeng_register":
            case "/api/umeng_unregister":
            case "/api/3.0/push_umeng":
                return ok();
            case "/api/login":
                return login(params);
            case "/api/verifycode":
                return verifyCode(params);
            case "/api/register":
                return register(params);
            case "/api/spacecp":
                return spacecp(params);
            case "/api/wechat_login":
                return wechatLogin(params);
            case "/api/wechat_register":
                return wechatRegister(params);
            case "/api/friend_statue":
                return friendStatue(params);
            case "/api/like_persons_from_topic":
                return likePersons(params, "tid");
            case "/api/like_persons_from_wfxinfo":
                return likePersons(params, "postid");
            default:
                for (Routes area : routes) {
                    Object answer = area.answer(path, params);
                    if (answer != null) {
                        return answer;
                    }
                }
                return null;
        }
    }

    static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("errcode", 0);
        ok.addProperty("errmsg", "");
        return ok;
    }

    private JsonObject bootStart() {
        JsonObject reply = ok();
        reply.add("setting", data.get("setting"));
        reply.add("channel", new JsonArray());
        reply.add("home_channel", new IndexRoutes(this).channels());
        reply.add("floor_channel", data.has("floor_channel") ? data.get("floor_channel") : new JsonArray());
        reply.add("newslist", new IndexRoutes(this).news("", 1).get("newslist"));
        reply.add("threadlist", new IndexRoutes(this).threads(t -> true, 1).get("threadlist"));
        JsonArray blocks = new JsonArray();
        for (JsonElement section : data.getAsJsonArray("sections")) {
            if (!section.getAsJsonObject().has("parent")) {
                JsonObject block = new JsonObject();
                block.addProperty("target_id", str(section.getAsJsonObject(), "fid"));
                block.addProperty("blockname", str(section.getAsJsonObject(), "name"));
                blocks.add(block);
            }
        }
        reply.add("blocklist", blocks);
        return reply;
    }

    private JsonObject launchAdvert() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.add("position_list", adPositions.deepCopy());
        reply.add("game_status", data.get("game_status"));
        if (data.has("recommend_lifemods")) {
            reply.add("recommend_lifemods", data.get("recommend_lifemods"));
        }
        return reply;
    }

    static JsonObject ok(String errmsg) {
        JsonObject ok = ok();
        ok.addProperty("errmsg", errmsg);
        return ok;
    }

    static JsonObject fail(String errmsg) {
        JsonObject fail = new JsonObject();
        fail.addProperty("errcode", 1);
        fail.addProperty("errmsg", errmsg);
        return fail;
    }

    /** a value as text, "" when absent or null */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** the user whose field has that value (never for an empty value), or null */
    JsonObject find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement u : users()) {
            if (value.equals(str(u.getAsJsonObject(), field))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    /** a new user with the next uid and an empty profile; the caller adds it to the store */
    JsonObject newUser(String username) {
        int uid = 0;
        for (JsonElement u : users()) {
            uid = Math.max(uid, u.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid + 1);
        user.addProperty("username", username);
        user.addProperty("password", "");
        user.addProperty("mobile", "");
        user.addProperty("auth", token());
        user.addProperty("ttauth", token());
        user.addProperty("avatar", "");
        user.addProperty("gender", "0");
        user.addProperty("birth", "0000-00-00");
        user.addProperty("sightml", "");
        user.addProperty("affectivestatus", "");
        user.addProperty("isperfect", "0");
        user.addProperty("credits", "0");
        user.addProperty("grouptitle", "注册会员");
        user.addProperty("questionid", 0);
        user.addProperty("answer", "");
        user.addProperty("openid", "");
        user.addProperty("qq_openid", "");
        user.add("follows", new JsonArray());
        return user;
    }

    /** the signed-in user as Login_Abst, Binding_Abst and the WeChat/QQ classes read it */
    static JsonObject loginReply(JsonObject user) {
        JsonObject reply = ok("登录成功");
        reply.addProperty("uid", user.get("uid").getAsInt());
        reply.addProperty("username", str(user, "username"));
        reply.addProperty("avatar", str(user, "avatar"));
        reply.addProperty("auth", str(user, "auth"));
        reply.addProperty("ttauth", str(user, "ttauth"));
        reply.addProperty("houseauth", "");
        reply.addProperty("sightml", str(user, "sightml"));
        reply.addProperty("gender", str(user, "gender").isEmpty() ? "0" : str(user, "gender"));
        reply.addProperty("affectivestatus", str(user, "affectivestatus"));
        reply.addProperty("birth", str(user, "birth").isEmpty() ? "0000-00-00" : str(user, "birth"));
        reply.addProperty("isperfect", str(user, "isperfect"));
        reply.addProperty("credits", str(user, "credits"));
        reply.addProperty("grouptitle", str(user, "grouptitle"));
        reply.addProperty("mobile", str(user, "mobile"));
        reply.addProperty("iswechat", str(user, "openid").isEmpty() ? "0" : "1");
        reply.addProperty("password_status", str(user, "password").isEmpty() ? "0" : "1");
        return reply;
    }

    /**
     * The latest code sent to the mobile that this use may take: a registration takes a "verifycode"
     * code; a login takes a "verify_login" code, or the "verifycode" code a registration just took.
     */
    private JsonObject latestCode(String mobile, boolean forLogin) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            JsonObject rec = sms.get(i);
            if (!mobile.equals(str(rec, "mobile"))) {
                continue;
            }
            String action = str(rec, "action");
            if (forLogin ? "verify_login".equals(action) || "verifycode".equals(action) && rec.has("registered")
                    : "verifycode".equals(action)) {
                return rec;
            }
        }
        return null;
    }

    /** why the code can't be taken, or null when it can */
    private static String codeError(JsonObject rec, String code) {
        if (rec == null) {
            return "请先获取验证码";
        }
        if (!str(rec, "code").equals(code)) {
            return "验证码错误";
        }
        if (rec.has("used")) {
            return "验证码已使用，请重新获取";
        }
        if (System.currentTimeMillis() - rec.get("time").getAsLong() > CODE_LIFE) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    /** sends (keeps) a 6-digit code for a login ("verify_login") or a registration ("verifycode") */
    private JsonObject verifyCode(JsonObject params) {
        String mobile = str(params, "mobile").trim();
        String action = str(params, "action");
        if (!"mocuz_app_mobile_send".equals(str(params, "send_key"))) {
            return fail("发送失败");
        }
        if (!mobile.matches(PHONE)) {
            return fail("请输入正确的手机号");
        }
        if ("verify_login".equals(action)) {
            if (find("mobile", mobile) == null) {
                return fail("该手机号尚未注册");
            }
        } else if ("verifycode".equals(action)) {
            if (find("mobile", mobile) != null) {
                return fail("该手机号已被注册");
            }
        } else {
            return fail("未知的验证码类型");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("mobile", mobile);
        rec.addProperty("action", action);
        rec.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        rec.addProperty("time", System.currentTimeMillis());
        sms.add(rec);
        return ok("验证码已发送");
    }

    /**
     * login_type 1: name and password (then the security question, if the user has one);
     * login_type 2: mobile and SMS code; neither, with type "qq": the account bound to qq_openid.
     * is_wechatbind "1" with an openid binds WeChat, type "qq" with a qq_openid binds QQ.
     */
    private JsonObject login(JsonObject params) {
        String loginType = str(params, "login_type");
        String qqOpenid = "qq".equals(str(params, "type")) ? str(params, "qq_openid") : "";
        JsonObject user;
        JsonObject code = null;
        if ("1".equals(loginType)) {
            String username = str(params, "username").trim();
            String password = str(params, "password");
            if (username.isEmpty()) {
                return fail("用户名不能为空");
            }
            if (password.isEmpty()) {
                return fail("密码不能为空");
            }
            user = find("username", username);
            if (user == null || str(user, "password").isEmpty() || !password.equals(str(user, "password"))) {
                return fail("登录失败，用户名或密码错误");
            }
            if (num(user, "questionid") > 0) {
                if ("yes".equals(str(params, "lssubmit")) || !params.has("questionid")) {
                    JsonObject ask = new JsonObject();
                    ask.addProperty("errcode", -499);
                    ask.addProperty("errmsg", "请回答安全提问");
                    return ask;
                }
                if (num(params, "questionid") != num(user, "questionid")
                        || !str(params, "answer").equals(str(user, "answer"))) {
                    return fail("安全提问回答错误");
                }
            }
        } else if ("2".equals(loginType)) {
            String mobile = str(params, "mobile").trim();
            if (mobile.isEmpty()) {
                return fail("手机号不能为空");
            }
            if (str(params, "code").isEmpty()) {
                return fail("验证码不能为空");
            }
            code = latestCode(mobile, true);
            String error = codeError(code, str(params, "code").trim());
            if (error != null) {
                return fail(error);
            }
            user = find("mobile", mobile);
            if (user == null) {
                return fail("该手机号尚未注册");
            }
        } else if (!qqOpenid.isEmpty()) {
            user = find("qq_openid", qqOpenid);
            if (user == null) {
                JsonObject unbound = fail("该QQ尚未绑定账号");
                unbound.addProperty("conopenid", qqOpenid);
                for (String key : new String[] {"con_request_conuin", "con_request_conuin_secret",
                        "con_request_conuintoken", "con_request_isqqshow"}) {
                    unbound.addProperty(key, str(params, key));
                }
                return unbound;
            }
        } else {
            return fail("登录方式错误");
        }
        String openid = "1".equals(str(params, "is_wechatbind")) ? str(params, "openid") : "";
        JsonObject other = find("openid", openid);
        if (other != null && other != user) {
            return fail("该微信已绑定其他账号");
        }
        if (!openid.isEmpty() && !str(user, "openid").isEmpty() && !openid.equals(str(user, "openid"))) {
            return fail("该账号已绑定其他微信");
        }
        other = find("qq_openid", qqOpenid);
        if (other != null && other != user) {
            return fail("该QQ已绑定其他账号");
        }
        if (!openid.isEmpty()) {
            user.addProperty("openid", openid);
            user.addProperty("wechatname", str(params, "wechatname"));
        }
        if (!qqOpenid.isEmpty()) {
            user.addProperty("qq_openid", qqOpenid);
        }
        if (code != null) {
            code.addProperty("used", true);
        }
        return loginReply(user);
    }

    /** regtype "m": user name, mobile and its "verifycode" code; regtype "u": user name and password */
    private JsonObject register(JsonObject params) {
        String regtype = str(params, "regtype");
        String username = str(params, "username").trim();
        String qqOpenid = "qq".equals(str(params, "type")) ? str(params, "qq_openid") : "";
        if (!"m".equals(regtype) && !"u".equals(regtype)) {
            return fail("注册方式错误");
        }
        if (username.isEmpty()) {
            return fail("用户名不能为空");
        }
        if (find("username", username) != null) {
            return fail("该用户名已被注册");
        }
        JsonObject code = null;
        String mobile = str(params, "mobile").trim();
        if ("u".equals(regtype)) {
            if (str(params, "password").length() < 6) {
                return fail("密码至少6位");
            }
        } else {
            if (!mobile.matches(PHONE)) {
                return fail("请输入正确的手机号");
            }
            if (find("mobile", mobile) != null) {
                return fail("该手机号已被注册");
            }
            code = latestCode(mobile, false);
            String error = codeError(code, str(params, "code").trim());
            if (error != null) {
                return fail(error);
            }
        }
        if (find("qq_openid", qqOpenid) != null) {
            return fail("该QQ已绑定其他账号");
        }
        JsonObject user = newUser(username);
        if ("u".equals(regtype)) {
            user.addProperty("password", str(params, "password"));
        } else {
            user.addProperty("mobile", mobile);
            code.addProperty("registered", true);
        }
        user.addProperty("qq_openid", qqOpenid);
        users().add(user);
        JsonObject reply = ok("注册成功");
        reply.addProperty("uid", user.get("uid").getAsInt());
        reply.addProperty("username", username);
        return reply;
    }

    /** the signed-in user's settings (by auth): ac=profile op=password | op=base, ac=avatar */
    private JsonObject spacecp(JsonObject params) {
        JsonObject user = find("auth", str(params, "auth"));
        if (user == null) {
            return fail("请先登录");
        }
        String ac = str(params, "ac");
        String op = str(params, "op");
        if ("profile".equals(ac) && "password".equals(op)) {
            return changePassword(user, params);
        }
        if ("profile".equals(ac) && "base".equals(op)) {
            return saveProfile(user, params);
        }
        if ("avatar".equals(ac)) {
            return changeAvatar(user, params);
        }
        return fail("未知操作");
    }

    /** the old password is needed unless the user has none yet or signs in by WeChat (iswechat "1") */
    private static JsonObject changePassword(JsonObject user, JsonObject params) {
        String newPassword = str(params, "newpassword");
        if (newPassword.length() < 6) {
            return fail("新密码至少6位");
        }
        boolean noOld = str(user, "password").isEmpty()
                || "1".equals(str(params, "iswechat")) && !str(user, "openid").isEmpty();
        if (!noOld && !str(params, "oldpassword").equals(str(user, "password"))) {
            return fail("原密码错误");
        }
        user.addProperty("password", newPassword);
        return ok("密码修改成功");
    }

    /** gender "0" secret / "1" male / "2" female, birth yyyy-MM-dd, sightml, affectivestatus */
    private static JsonObject saveProfile(JsonObject user, JsonObject params) {
        String gender = str(params, "gender");
        String birth = str(params, "birth");
        if (params.has("gender") && !gender.matches("[012]")) {
            return fail("性别不正确");
        }
        if (!birth.isEmpty() && !"0000-00-00".equals(birth)) {
            try {
                if (LocalDate.parse(birth).isAfter(LocalDate.now())) {
                    return fail("生日不正确");
                }
            } catch (RuntimeException e) {
                return fail("生日不正确");
            }
        }
        for (String key : new String[] {"gender", "birth", "sightml", "affectivestatus"}) {
            if (params.has(key)) {
                user.addProperty(key, str(params, key));
            }
        }
        user.addProperty("isperfect", "1");
        return ok("资料保存成功");
    }

    /** the picture comes base64 in "avatar"; it is served under /pic/ and becomes the user's avatar */
    private JsonObject changeAvatar(JsonObject user, JsonObject params) {
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(str(params, "avatar"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            return fail("头像上传失败");
        }
        int n = 1;
        while (pictures.containsKey("avatar_" + str(user, "uid") + "_" + n + ".jpg")) {
            n++;
        }
        String name = "avatar_" + str(user, "uid") + "_" + n + ".jpg";
        pictures.put(name, picture);
        user.addProperty("avatar", BBS_HOST + "/pic/" + name);
        JsonObject reply = ok("头像修改成功");
        reply.addProperty("avatar", str(user, "avatar"));
        return reply;
    }

    /** WeChat sign-in by openid: tag "1" with the bound user, else tag "0" */
    private JsonObject wechatLogin(JsonObject params) {
        String openid = str(params, "openid");
        if (openid.isEmpty()) {
            return fail("微信登录失败");
        }
        JsonObject user = find("openid", openid);
        if (user == null) {
            JsonObject reply = ok("该微信尚未绑定账号");
            reply.addProperty("tag", "0");
            return reply;
        }
        JsonObject reply = loginReply(user);
        reply.addProperty("tag", "1");
        return reply;
    }

    /** a new account bound to the openid, signed in */
    private JsonObject wechatRegister(JsonObject params) {
        String openid = str(params, "openid");
        String username = str(params, "username").trim();
        if (openid.isEmpty()) {
            return fail("微信登录失败");
        }
        if (find("openid", openid) != null) {
            return fail("该微信已绑定账号");
        }
        if (username.isEmpty()) {
            return fail("用户名不能为空");
        }
        if (find("username", username) != null) {
            return fail("该用户名已被注册");
        }
        JsonObject user = newUser(username);
        user.addProperty("openid", openid);
        user.addProperty("wechatname", username);
        user.addProperty("avatar", str(params, "headimgurl"));
        users().add(user);
        JsonObject reply = loginReply(user);
        reply.addProperty("errmsg", "注册成功");
        return reply;
    }

    /**
     * The news of the users that the signed-in user (by auth) follows (their threads and Biu posts), newest first, a page of
     * STATUE_PAGE: total (news in all), page, pagecount, list [{uid, username, avatar, tid, subject,
     * message, showtime}].
     */
    private JsonObject friendStatue(JsonObject params) {
        JsonObject user = find("auth", str(params, "auth"));
        if (user == null) {
            return fail("请先登录");
        }
        List<String> follows = new ArrayList<>();
        if (user.has("follows")) {
            for (JsonElement uid : user.getAsJsonArray("follows")) {
                follows.add(uid.getAsString());
            }
        }
        List<JsonObject> news = new ArrayList<>();
        for (String key : new String[] {"threads", "biu_posts"}) {
            for (JsonElement e : data.has(key) ? data.getAsJsonArray(key) : new JsonArray()) {
                JsonObject post = e.getAsJsonObject();
                if (follows.contains(str(post, "authorid")) && find("uid", str(post, "authorid")) != null) {
                    news.add(post);
                }
            }
        }
        news.sort((a, b) -> Long.compare(dateline(b), dateline(a)));
        int page = Math.max(1, num(params, "page"));
        int pagecount = (news.size() + STATUE_PAGE - 1) / STATUE_PAGE;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * STATUE_PAGE; i < Math.min(page * STATUE_PAGE, news.size()); i++) {
            JsonObject statue = news.get(i);
            JsonObject author = find("uid", str(statue, "authorid"));
            JsonObject item = new JsonObject();
            item.addProperty("uid", str(author, "uid"));
            item.addProperty("username", str(author, "username"));
            item.addProperty("avatar", str(author, "avatar"));
            item.addProperty("tid", str(statue, "tid"));
            item.addProperty("subject", str(statue, "subject"));
            item.addProperty("message", str(statue, "message"));
            item.addProperty("showtime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    .format(Instant.ofEpochSecond(dateline(statue)).atZone(ZoneId.systemDefault())));
            list.add(item);
        }
        JsonObject reply = ok();
        reply.addProperty("total", news.size());
        reply.addProperty("page", page);
        reply.addProperty("pagecount", pagecount);
        reply.add("list", list);
        return reply;
    }

    private static long dateline(JsonObject statue) {
        try {
            return Long.parseLong(str(statue, "dateline").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The users who liked the topic (key "tid") or the Biu post (key "postid"), in the order of
     * data.praises, each once: users [{postid, uid, username, avatar, signature}].
     */
    private JsonObject likePersons(JsonObject params, String key) {
        String id = str(params, key);
        if (id.isEmpty()) {
            return fail("参数错误");
        }
        List<String> uids = new ArrayList<>();
        JsonArray users = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("praises")) {
            JsonObject praise = e.getAsJsonObject();
            JsonObject user = find("uid", str(praise, "uid"));
            if (!id.equals(str(praise, key)) || user == null || uids.contains(str(user, "uid"))) {
                continue;
            }
            uids.add(str(user, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("postid", str(praise, "postid"));
            item.addProperty("uid", str(user, "uid"));
            item.addProperty("username", str(user, "username"));
            item.addProperty("avatar", str(user, "avatar"));
            item.addProperty("signature", str(user, "sightml"));
            users.add(item);
        }
        JsonObject reply = ok();
        reply.add("users", users);
        return reply;
    }

    /** a plain HTML page: the title, and the text a paragraph a line */
    private static byte[] page(JsonObject page) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        html.append(escape(str(page, "title"))).append("</title></head><body><h3>");
        html.append(escape(str(page, "title"))).append("</h3>");
        for (String line : str(page, "text").split("\n")) {
            html.append("<p>").append(escape(line)).append("</p>");
        }
        html.append("</body></html>");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }
}
