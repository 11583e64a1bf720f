/*
 * Linear search of a token list such as PushCacheHelper.getToken returns; the first entry of the
 * matching type wins.
 */
package io.rong.push.pushconfig;

import io.rong.push.PushType;
import io.rong.push.TokenBean;

import java.util.List;

public class PushConfigCenter {
    /** The token kept for type, else null. */
    public static String getToken(List<TokenBean> tokens, PushType type) {
        for (TokenBean bean : tokens) {
            if (bean.getType() == type) {
                return bean.getToken();
            }
        }
        return null;
    }
}
