/*
 * Part of the stand-in for the Parse LiveQuery client, which no registry serves: one subscription's
 * event callbacks.
 */
package com.parse.livequery;

import com.parse.LiveQueryAccess;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

public class SubscriptionHandling<T extends ParseObject> {

    public enum Event {
        CREATE, ENTER, UPDATE, LEAVE, DELETE
    }

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    private final ParseQuery<T> query;
    private final Map<Event, HandleEventCallback<T>> callbacks = new EnumMap<>(Event.class);

    SubscriptionHandling(ParseQuery<T> query) {
        this.query = query;
    }

    public SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback) {
        callbacks.put(event, callback);
        return this;
    }

    /**
     * Hands an event frame's object to the callback of its op, if one is set.
     */
    void dispatch(String op, JSONObject object) {
        HandleEventCallback<T> callback = callbacks.get(Event.valueOf(op.toUpperCase()));
        if (callback != null) {
            callback.onEvent(query, LiveQueryAccess.<T>decode(object));
        }
    }
}
