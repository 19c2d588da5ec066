package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's routes of the 发现 part: the game list and the 梦游 game page, both from data.games
 * ({packagename, name, icon, size, intro, downurl, flag: the list kind besides 0, e.g. "3" new games}).
 */
class FindRoutes implements Routes {
    /** games a page of the list */
    static final int GAME_PAGE = 10;
    private final StandInServer server;

    FindRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        switch (path) {
            case "/index.php/nikugame/find_index":
                return gameList(params);
            case "/index.php/nikugame/index":
                return gamePage();
            default:
                return null;
        }
    }

    private JsonArray games() {
        return server.data.has("games") ? server.data.getAsJsonArray("games") : new JsonArray();
    }

    /** type 0: all games, else the games of that flag; page from 1: total (pages), page, list */
    private JsonObject gameList(JsonObject params) {
        String type = StandInServer.str(params, "type");
        JsonArray games = new JsonArray();
        for (JsonElement game : games()) {
            if ("0".equals(type) || type.equals(StandInServer.str(game.getAsJsonObject(), "flag"))) {
                games.add(game);
            }
        }
        int page = Math.max(1, StandInServer.num(params, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * GAME_PAGE; i < Math.min(page * GAME_PAGE, games.size()); i++) {
            JsonObject game = games.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[] {"packagename", "name", "icon", "size", "intro"}) {
                item.addProperty(key, StandInServer.str(game, key));
            }
            list.add(item);
        }
        JsonObject reply = StandInServer.ok();
        reply.addProperty("total", (games.size() + GAME_PAGE - 1) / GAME_PAGE);
        reply.addProperty("page", page);
        reply.add("list", list);
        return reply;
    }

    /** the games with their download links; the app hands the page the user and the night mode */
    private String gamePage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>梦游</title>"
                + "<script>function mocuz_set_user(uid,username,avatar,channel,city){document.getElementById('user')"
                + ".innerText=uid?'你好，'+username:'未登录';}"
                + "function switchNightMode(n){document.body.className=n=='1'?'night':'';}"
                + "function share(){commonjs.jiaohu(JSON.stringify({shareSNS:{sharesubject:'梦游',sharetext:'一起来玩',"
                + "sharelink:encodeURIComponent(location.href),shareIcon:''}}));commonjs.shareMore();}</script></head>"
                + "<body><p id=\"user\"></p><a href=\"javascript:share()\">分享</a><ul>");
        for (JsonElement e : games()) {
            JsonObject game = e.getAsJsonObject();
            html.append("<li><a href=\"").append(StandInServer.escape(StandInServer.str(game, "downurl"))).append("\">")
                    .append(StandInServer.escape(StandInServer.str(game, "name"))).append("</a> ")
                    .append(StandInServer.escape(StandInServer.str(game, "intro"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
