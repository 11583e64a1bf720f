/*
 * Registers FCMPush once, as an app would, with Android log output printed, then lists every token
 * the cache holds by push type. Idling the main looper first lets the posted registration work
 * finish. The default FirebaseApp is deleted at the end so that no app is left running.
 */
package io.rong.push.platform.google;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import io.rong.push.TokenBean;
import io.rong.push.common.PushCacheHelper;
import io.rong.push.pushconfig.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Registers for FCM as an app would: mvn -q test -Dtest=FcmPushExample */
@RunWith(RobolectricTestRunner.class)
public class FcmPushExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        new FCMPush().register(context, new PushConfig(), 1L);
        shadowOf(Looper.getMainLooper()).idle();
        for (TokenBean bean : PushCacheHelper.getInstance().getToken(context)) {
            System.out.println(bean.getType().getName() + " token: " + bean.getToken());
        }
        FirebaseApp.getInstance().delete();
    }
}
