/*
 * Immutable pair built by PushManager and PushCacheHelper and searched by PushConfigCenter; nulls
 * are kept as given.
 */
package io.rong.push;

/** A push type and its token. */
public class TokenBean {
    private final PushType type;
    private final String token;

    public TokenBean(PushType type, String token) {
        this.type = type;
        this.token = token;
    }

    public PushType getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
