/*
 * Part of the stand-in for the Parse LiveQuery client (see com.parse.livequery), which no registry
 * serves: reads what the client needs from the Parse SDK's package-private parts.
 */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveQueryAccess {

    public static String server() {
        return ParsePlugins.get().configuration().server;
    }

    public static String applicationId() {
        return ParsePlugins.get().applicationId();
    }

    public static String clientKey() {
        return ParsePlugins.get().clientKey();
    }

    public static JSONObject where(ParseQuery<?> query) throws JSONException {
        return query.getBuilder().build().toJSON(PointerEncoder.get()).getJSONObject("where");
    }

    /**
     * An object as the server sends it, as an instance of its class's registered subclass.
     */
    public static <T extends ParseObject> T decode(JSONObject json) {
        return ParseObject.fromJSON(json, json.optString("className"), ParseDecoder.get());
    }
}
