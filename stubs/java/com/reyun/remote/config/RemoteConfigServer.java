// Stand-in for the remote-config server, which can't be had here: it holds the values published to
// it, as the server's console would, and answers each fetch with them.
package com.reyun.remote.config;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigServer {
    private static final String TAG = "RemoteConfigServer";
    private static final Map<String, Object> published = new HashMap<>();

    public static synchronized void publish(String name, Object value) {
        published.put(name, value);
    }

    /** The published values, for a device with these user and event properties. */
    static synchronized Map<String, Object> fetch(JSONObject userProperties, JSONObject eventProperties) {
        Log.i(TAG, "fetch, user properties: " + userProperties + ", event properties: " + eventProperties);
        return new HashMap<>(published);
    }
}
