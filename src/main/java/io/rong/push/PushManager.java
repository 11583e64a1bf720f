/*
 * Takes push tokens from a platform, stores each under its push type through PushCacheHelper, and
 * logs the type and token under the PushManager tag.
 */
package io.rong.push;

import android.content.Context;
import android.util.Log;

import io.rong.push.common.PushCacheHelper;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the token, so that a later failed token request can fall back to it. */
    public void onReceiveToken(Context context, PushType type, String token, String extra, boolean fromPlatform) {
        // Saved before logging; a later token of the same type overwrites this one.
        PushCacheHelper.getInstance().saveToken(context, new TokenBean(type, token));
        Log.i(TAG, "onReceiveToken, pushType:" + type.getName() + ", token:" + token);
    }
}
