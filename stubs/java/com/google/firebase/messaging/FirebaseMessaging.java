// Stand-in for the FCM client and its server; the served client needs Google Play services. The
// token is made from the default app's sender id and an id that stays the same within the process.
package com.google.firebase.messaging;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String INSTANCE_ID = UUID.randomUUID().toString();
    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private boolean autoInitEnabled;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    /** The instance for the default FirebaseApp, which must be started. */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /**
     * Only keeps the flag, whereas enabling it in Firebase can start token generation.
     */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** The token, or a failed Task where the app has no sender id. */
    public Task<String> getToken() {
        // Finishes at once, unlike Firebase, whose Task waits on the FCM service.
        String senderId = app.getOptions().getGcmSenderId();
        if (TextUtils.isEmpty(senderId)) {
            return Tasks.forException(new IOException("MISSING_SENDER_ID"));
        }
        return Tasks.forResult(INSTANCE_ID + ":" + senderId);
    }
}
