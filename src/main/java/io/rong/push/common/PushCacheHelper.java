/*
 * Stores push tokens in the private SharedPreferences file RongPushCache, one string per push type
 * keyed by the type's name, and reads them back as TokenBeans. saveToken uses apply, which updates
 * the in-memory preferences at once and writes to disk later, so a getToken straight after already
 * sees the new token.
 */
package io.rong.push.common;

import android.content.Context;
import android.content.SharedPreferences;

import io.rong.push.PushType;
import io.rong.push.TokenBean;

import java.util.ArrayList;
import java.util.List;

/** Keeps one token per push type in the app's SharedPreferences. */
public class PushCacheHelper {
    private static final String PREFERENCES = "RongPushCache";
    private static final PushCacheHelper INSTANCE = new PushCacheHelper();

    public static PushCacheHelper getInstance() {
        return INSTANCE;
    }

    public List<TokenBean> getToken(Context context) {
        SharedPreferences preferences = preferences(context);
        List<TokenBean> tokens = new ArrayList<>();
        for (PushType type : PushType.values()) {
            // Types with no stored token are skipped, so the list is empty when nothing was saved
            // and otherwise follows PushType order.
            String token = preferences.getString(type.getName(), null);
            if (token != null) {
                tokens.add(new TokenBean(type, token));
            }
        }
        return tokens;
    }

    public void saveToken(Context context, TokenBean token) {
        preferences(context).edit().putString(token.getType().getName(), token.getToken()).apply();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
