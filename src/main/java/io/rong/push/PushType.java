/*
 * getName's value is the key under which PushCacheHelper stores each type's token.
 */
package io.rong.push;

public enum PushType {
    GOOGLE_FCM;

    public String getName() {
        return name();
    }
}
