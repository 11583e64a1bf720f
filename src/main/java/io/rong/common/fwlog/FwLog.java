/*
 * Builds ordered key-value parameters and logs them at info level under the fixed tag FwLog, with
 * the LogTag name first. Params keeps insertion order, so param("a", 1).add("b", 2) logs
 * "L_PUSH_CONFIG_S {a=1, b=2}". Adding a key again replaces its value without moving it.
 */
package io.rong.common.fwlog;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** Writes a tag and its params to the Android log. */
public class FwLog {
    private static final String TAG = "FwLog";

    public enum LogTag {
        L_PUSH_CONFIG_REGISTER_T,
        L_PUSH_CONFIG_REGISTER_R,
        L_PUSH_CONFIG_S
    }

    public static class Params {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Params add(String key, Object value) {
            values.put(key, value);
            return this;
        }
    }

    public static Params param(String key, Object value) {
        return new Params().add(key, value);
    }

    public static void info(LogTag tag, Params params) {
        Log.i(TAG, tag + " " + params.values);
    }
}
