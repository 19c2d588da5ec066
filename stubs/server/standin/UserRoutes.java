package standin;

import com.google.gson.JsonObject;

/** The stand-in's routes of the 用户中心 part. */
class UserRoutes implements Routes {
    private final StandInServer server;

    UserRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        return null;
    }
}
