/*
 * Registers the app for Firebase Cloud Messaging and passes the resulting token to PushManager.
 * register runs in a fixed order: load the Firebase options from resources, initialize
 * FirebaseApp, enable auto-init, check Play Services, then request the token asynchronously.
 * Failures in the first two steps report through RegisterFailure and stop. A Play Services failure
 * is reported but the token request still runs. The token callback falls back to a cached token
 * when the request fails.
 */
package io.rong.push.platform.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import io.rong.common.fwlog.FwLog;
import io.rong.common.rlog.RLog;
import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.TokenBean;
import io.rong.push.common.PushCacheHelper;
import io.rong.push.core.PushUtils;
import io.rong.push.platform.IPush;
import io.rong.push.platform.RegisterFailure;
import io.rong.push.pushconfig.PushConfig;
import io.rong.push.pushconfig.PushConfigCenter;

import java.util.List;

public class FCMPush implements IPush {
    private static final String TAG = "FCMPush";

    @Override
    public PushType getPushType() {
        // This type appears in every log entry and failure report, and it is also the key for
        // looking up the cached token.
        return PushType.GOOGLE_FCM;
    }

    @Override
    public void register(final Context context, PushConfig pushConfig, long id) {
        // The id is used only as a log parameter, tying the start and result entries of one
        // registration together.
        FwLog.info(FwLog.LogTag.L_PUSH_CONFIG_REGISTER_T, FwLog.param("id", id)
                .add("pushType", getPushType().getName())
                .add("info", "start register"));
        // A null here means the Firebase options could not be built from the app's resources, so
        // initialization would have nothing to use.
        if (FirebaseOptions.fromResource(context) == null) {
            FwLog.info(FwLog.LogTag.L_PUSH_CONFIG_REGISTER_R, FwLog.param("id", id)
                    .add("pushType", getPushType().getName())
                    .add("info", "load fcm sdk applicationId failed, please check."));

            RegisterFailure.report(getPushType(), -1L, "load fcm sdk applicationId failed, please check config.");
            return;
        }

        // An initialization failure is passed to RegisterFailure.report with -1 and ends
        // registration.
        try {
            FirebaseApp.initializeApp(context);
        } catch (Exception e) {
            FwLog.info(FwLog.LogTag.L_PUSH_CONFIG_REGISTER_R, FwLog.param("id", id)
                    .add("pushType", getPushType().getName())
                    .add("info", "FirebaseApp initializeApp failed，e:" + e.getMessage()));

            RegisterFailure.report(
                    getPushType(),
                    -1L,
                    "FirebaseApp initializeApp failed，e:" + e.getMessage());

            return;
        }
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            long checkFCMResult = PushUtils.checkPlayServices(context);
            // There is no return here, so registration goes on to request the token. The Play
            // Services result code itself is reported as the failure code.
            if (checkFCMResult != ConnectionResult.SUCCESS) {
                RegisterFailure.report(
                        getPushType(),
                        checkFCMResult,
                        "checkPlayServices failed, result:" + checkFCMResult);
            }
            // The token arrives later in onComplete, after register has returned.
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(
                            new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    // The cache is read on every completion, but the cached token
                                    // is used only on the failure path.
                                    List<TokenBean> tokenBeanList =
                                            PushCacheHelper.getInstance().getToken(context);
                                    String cachedToken =
                                            PushConfigCenter.getToken(tokenBeanList, getPushType());

                                    // For a failed task, the message defaults to "Unknown error"
                                    // unless the task carries an exception.
                                    if (!task.isSuccessful()) {
                                        String message = "Unknown error";
                                        if (task.getException() != null) {
                                            message = task.getException().getMessage();
                                            RLog.e(TAG, message);
                                        }

                                        FwLog.info(FwLog.LogTag.L_PUSH_CONFIG_S, FwLog.param("cachedToken", cachedToken)
                                                .add("pushType", getPushType().getName())
                                                .add("info", "get fcm token error ")
                                                .add("message", message));

                                        // On failure a previously stored token is handed to
                                        // onReceiveToken as the current one. An error goes to
                                        // RegisterFailure.report only when no cached token exists.
                                        if (!TextUtils.isEmpty(cachedToken)) {
                                            PushManager.getInstance()
                                                    .onReceiveToken(
                                                            context, getPushType(), cachedToken, null, true);
                                        } else {
                                            Throwable exception = task.getException();
                                            RegisterFailure.report(
                                                    getPushType(),
                                                    -1L,
                                                    exception == null
                                                            ? "get fcm token error"
                                                            : exception.getMessage());
                                        }
                                        return;
                                    }

                                    // On success the fresh token goes straight to onReceiveToken;
                                    // it is not compared with the cached one.
                                    String token = task.getResult();
                                    PushManager.getInstance()
                                            .onReceiveToken(context, getPushType(), token, null, true);
                                }
                            });
        } catch (Exception e) {
            // This catches exceptions thrown synchronously by the FirebaseMessaging calls or by
            // the Play Services check. Exceptions inside onComplete run later and are not caught
            // here.
            RLog.e(TAG, "getInstance() is null", e);
            RegisterFailure.report(
                    getPushType(),
                    -1L,
                    "getInstance() is null, please check fcm sdk config.");
        }
    }
}
