package standin;

import com.google.gson.JsonObject;

/** The stand-in's answers for one part of the app. */
interface Routes {
    /** The reply to a request on that path: a JsonObject, a String (an HTML page), or null when not this part's. */
    Object answer(String path, JsonObject params);
}
