/*
 * A push platform names its PushType and registers given a context, PushConfig and id.
 */
package io.rong.push.platform;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.pushconfig.PushConfig;

public interface IPush {
    PushType getPushType();

    void register(Context context, PushConfig pushConfig, long id);
}
