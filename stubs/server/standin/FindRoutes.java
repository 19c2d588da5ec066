package standin;

import com.google.gson.JsonObject;

/** The stand-in's routes of the 发现 part. */
class FindRoutes implements Routes {
    private final StandInServer server;

    FindRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        return null;
    }
}
