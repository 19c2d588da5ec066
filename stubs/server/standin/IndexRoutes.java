package standin;

import com.google.gson.JsonObject;

/** The stand-in's routes of the 首页 part. */
class IndexRoutes implements Routes {
    private final StandInServer server;

    IndexRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        return null;
    }
}
