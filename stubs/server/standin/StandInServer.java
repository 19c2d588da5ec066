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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (the forum API, the portal's launch-ad API, the statistics
 * collector), which can't be had here. It listens on 127.0.0.1 and is reached through the JVM's
 * HTTP proxy setting, so the app keeps its own addresses; it routes by path. It starts from
 * data.json (the boot settings and the forum sections) and keeps everything else the app sends
 * in memory; every reply is computed from that store.
 */
public class StandInServer {
    private static StandInServer running;

    private final HttpServer server;
    public JsonObject data;
    /** the launch-ad positions ({type, ad_list}) that the portal serves */
    public final JsonArray adPositions = new JsonArray();
    /** pictures served under /pic/NAME */
    public final Map<String, byte[]> pictures = new HashMap<>();
    /** every request the app sent, by path, in order */
    public final Map<String, List<JsonObject>> received = new HashMap<>();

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
                reply = pictures.get(path.substring(5));
                status = reply == null ? 404 : 200;
            } else {
                JsonObject params = body.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                received(path).add(params);
                JsonObject answer = answer(path, params);
                status = answer == null ? 404 : 200;
                reply = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject answer(String path, JsonObject params) {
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
            default:
                return null;
        }
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("errcode", 0);
        ok.addProperty("errmsg", "");
        return ok;
    }

    private JsonObject bootStart() {
        JsonObject reply = ok();
        reply.add("setting", data.get("setting"));
        reply.add("channel", new JsonArray());
        reply.add("home_channel", new JsonArray());
        reply.add("floor_channel", new JsonArray());
        reply.add("newslist", new JsonArray());
        reply.add("threadlist", new JsonArray());
        JsonArray blocks = new JsonArray();
        for (JsonElement section : data.getAsJsonArray("sections")) {
            if (section.getAsJsonObject().get("hot").getAsBoolean()) {
                blocks.add(section);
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
        return reply;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }
}
