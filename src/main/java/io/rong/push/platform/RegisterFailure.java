/*
 * Logs a failed registration at error level under the PushRegister tag as one line: push type
 * name, code, then message.
 */
package io.rong.push.platform;

import android.util.Log;

import io.rong.push.PushType;

/** Reports a push platform's registration failure. */
public class RegisterFailure {
    private static final String TAG = "PushRegister";

    public static void report(PushType type, long code, String message) {
        Log.e(TAG, "register failed, pushType:" + type.getName() + ", code:" + code + ", message:" + message);
    }
}
