/*
 * Serves remote-config values by merging fetched values over defaults, either at once from memory
 * or after a background fetch. The defaults setter replaces the whole default map, and the two
 * property setters hold the JSON objects that go with later fetches. Each async fetch first copies
 * the property references, then calls RemoteConfigServer.fetch on a new thread. It swaps in the
 * result and then calls the listener on that same thread. Reads and swaps share the instance lock,
 * so a reader sees the old or the new fetched map whole, never a mix.
 */
package com.reyun.remote.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the default config and the last config fetched from the remote-config server, and the
 * user and event properties that go with every fetch.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> fetched = new HashMap<>();
    private JSONObject userProperties = new JSONObject();
    private JSONObject eventProperties = new JSONObject();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /** Items of the form {"name": ..., "value": ...}. */
    public synchronized void setRemoteDefaultConfig(JSONArray config) throws JSONException {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < config.length(); i++) {
            JSONObject item = config.getJSONObject(i);
            values.put(item.getString("name"), item.opt("value"));
        }
        // Assigned only after every item parsed, so a JSONException from getJSONObject or
        // getString leaves the old defaults in place; a repeated name keeps its last value.
        defaults = values;
    }

    public synchronized void setRemoteConfigUserProperties(JSONObject properties) {
        userProperties = properties;
    }

    public synchronized void setRemoteConfigEventProperties(JSONObject properties) {
        eventProperties = properties;
    }

    public void asyncFetchRemoteConfig(final String key, final OnRemoteConfigReceivedData listener) {
        fetch(new Runnable() {
            @Override
            public void run() {
                // Runs on the fetch thread after fetched has been replaced, so the value reflects
                // this fetch.
                listener.onResult(fastFetchRemoteConfig(key));
            }
        });
    }

    public void asyncFetchRemoteConfig(final OnRemoteConfigReceivedGenericsData<JSONObject> listener) {
        fetch(new Runnable() {
            @Override
            public void run() {
                listener.onResult(fastFetchRemoteConfig());
            }
        });
    }

    /** The value last fetched for key, else its default; null where neither holds it. */
    public Object fastFetchRemoteConfig(String key) {
        return fastFetchRemoteConfig().opt(key);
    }

    /** The last fetched values over the defaults. */
    public synchronized JSONObject fastFetchRemoteConfig() {
        // Example: defaults {theme: dark, mode: easy} and fetched {theme: light} give {theme:
        // light, mode: easy}.
        Map<String, Object> all = new HashMap<>(defaults);
        all.putAll(fetched);
        return new JSONObject(all);
    }

    /** Fetches off the calling thread, keeps what comes back, then runs then. */
    private void fetch(final Runnable then) {
        final JSONObject user;
        final JSONObject event;
        synchronized (this) {
            user = userProperties;
            event = eventProperties;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> values = RemoteConfigServer.fetch(user, event);
                // fetched is replaced whole, not merged, so a key missing from this fetch falls
                // back to its default.
                synchronized (RemoteConfigManager.this) {
                    fetched = values;
                }
                then.run();
            }
        }).start();
    }
}
