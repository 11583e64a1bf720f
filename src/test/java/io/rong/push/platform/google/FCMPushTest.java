/*
 * Tests FCMPush registration under Robolectric. Each result is read back as the token cached for
 * GOOGLE_FCM and as the lines logged under PushRegister. FirebaseMessaging.getToken fails when the
 * default app has no sender id. Two tests use this, one to check the fallback to a token saved
 * earlier and one to check the failure report when none was saved.
 */
package io.rong.push.platform.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import io.rong.push.PushType;
import io.rong.push.TokenBean;
import io.rong.push.common.PushCacheHelper;
import io.rong.push.pushconfig.PushConfig;
import io.rong.push.pushconfig.PushConfigCenter;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FCMPushTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void deleteFirebaseApp() {
        // Removes the default app after each test, so that the next test's initializeApp does not
        // find a default app already there.
        FirebaseApp.getInstance().delete();
    }

    private String registerAndGetToken() {
        new FCMPush().register(context, new PushConfig(), 7L);
        // Idling the main looper lets the registration's posted work finish before the cache is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return PushConfigCenter.getToken(PushCacheHelper.getInstance().getToken(context), PushType.GOOGLE_FCM);
    }

    private List<String> reports() {
        return ShadowLog.getLogsForTag("PushRegister").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Starts the default app without a sender id, so that the token request fails. */
    private void startAppWithoutSenderId() {
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build());
    }

    @Test
    public void tokenIsKeptAndPlayServicesResultReported() {
        // getToken builds the token as an id, a colon and the default app's sender id, so only the
        // suffix is fixed. The Play services check gives a nonzero code and is reported, yet a
        // token is still fetched and kept.
        assertTrue(registerAndGetToken().endsWith(":123456789012"));
        assertEquals(List.of("register failed, pushType:GOOGLE_FCM, code:9, message:checkPlayServices failed, result:9"), reports());
    }

    @Test
    public void failedRequestHandsOnKeptToken() {
        PushCacheHelper.getInstance().saveToken(context, new TokenBean(PushType.GOOGLE_FCM, "kept"));
        startAppWithoutSenderId();
        assertEquals("kept", registerAndGetToken());
        // Only the Play services report is logged: with a kept token, the failed request is handed
        // on through PushManager instead of being reported.
        assertEquals(1, reports().size());
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("token:kept"));
    }

    @Test
    public void failedRequestWithoutKeptTokenIsReported() {
        startAppWithoutSenderId();
        assertNull(registerAndGetToken());
        // Index 0 is the Play services report; the failed token request comes second.
        assertEquals("register failed, pushType:GOOGLE_FCM, code:-1, message:MISSING_SENDER_ID", reports().get(1));
    }
}
