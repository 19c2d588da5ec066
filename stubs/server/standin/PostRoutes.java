package standin;

import com.google.gson.JsonObject;

/** The stand-in's routes of the 发帖 part. */
class PostRoutes implements Routes {
    private final StandInServer server;

    PostRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        return null;
    }
}
