package standin;

import com.google.gson.JsonObject;

/** The stand-in's routes of the Biu part. */
class BiuRoutes implements Routes {
    private final StandInServer server;

    BiuRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, JsonObject params) {
        return null;
    }
}
