/*
 * Stand-in for the Parse LiveQuery client, which no registry serves: speaks the LiveQuery protocol
 * to the Parse server over a WebSocket at the SDK's server URL, one socket per subscription.
 */
package com.parse.livequery;

import com.parse.LiveQueryAccess;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ParseLiveQueryClient {

    public static class Factory {
        public static ParseLiveQueryClient getClient() {
            return new ParseLiveQueryClient();
        }
    }

    /**
     * Each subscription has its own socket, so one fixed request id serves for every subscription;
     * the library's client shares one socket and numbers its subscriptions.
     */
    private static final int REQUEST_ID = 1;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Map<ParseQuery<?>, WebSocket> sockets = new HashMap<>();

    public <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        final SubscriptionHandling<T> handling = new SubscriptionHandling<>(query);
        try {
            final JSONObject connect = new JSONObject()
                    .put("op", "connect")
                    .put("applicationId", LiveQueryAccess.applicationId())
                    .put("clientKey", LiveQueryAccess.clientKey())
                    .put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId());
            ParseUser user = ParseUser.getCurrentUser();
            if (user != null) {
                connect.put("sessionToken", user.getSessionToken());
            }
            final JSONObject subscribe = new JSONObject()
                    .put("op", "subscribe")
                    .put("requestId", REQUEST_ID)
                    .put("query", new JSONObject()
                            .put("className", query.getClassName())
                            .put("where", LiveQueryAccess.where(query)));
            Request request = new Request.Builder().url(LiveQueryAccess.server()).build();
            sockets.put(query, httpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                    webSocket.send(connect.toString());
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    try {
                        JSONObject frame = new JSONObject(text);
                        String op = frame.getString("op");
                        if (op.equals("connected")) {
                            webSocket.send(subscribe.toString());
                        } else if (frame.has("object")) {
                            handling.dispatch(op, frame.getJSONObject("object"));
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return handling;
    }

    /** Ends the query's subscription by closing its socket. */
    public <T extends ParseObject> void unsubscribe(ParseQuery<T> query) {
        // The library's client instead sends an unsubscribe op and keeps its shared socket open.
        WebSocket socket = sockets.remove(query);
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
