package standin;

import com.google.gson.JsonObject;

/** The stand-in's routes of the 论坛 part. */
class ForumRoutes implements Routes {
    private final StandInServer server;

    ForumRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        return null;
    }
}
