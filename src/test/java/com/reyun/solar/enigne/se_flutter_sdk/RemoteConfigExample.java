package com.reyun.solar.enigne.se_flutter_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.remote.config.RemoteConfigServer;

import java.util.Map;

import o4.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import t4.Messenger;
import t4.i_2;
import t4.j_2;

/** Does the engine's part, then plays the Dart side: mvn -q test -Dtest=RemoteConfigExample */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigExample {
    private static final String CHANNEL = "com.solar.engine.remote.config.sdk/api";
    private int received;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Messenger messenger = new Messenger((channel, call) -> {
            System.out.println("to Dart: " + call.a + " " + call.b);
            received++;
        });
        a_2 plugin = new SeFlutterSdkPlugin();
        plugin.onAttachedToEngine(new a_2.b_2(RuntimeEnvironment.getApplication(), messenger));
        RemoteConfigServer.publish("theme", "light");

        call(messenger, "setRemoteDefaultConfig", "[{\"name\":\"theme\",\"value\":\"dark\"}]");
        call(messenger, "setRemoteConfigUserProperties", Map.of("level", 3));
        call(messenger, "setRemoteConfigEventProperties", Map.of("event", "start"));
        call(messenger, "fastFetchRemoteConfig", "theme");
        call(messenger, "fastFetchRemoteConfigAll", null);
        call(messenger, "asyncFetchRemoteConfig", "theme");
        call(messenger, "asyncFetchRemoteConfigAll", null);
        while (received < 2) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        call(messenger, "fastFetchRemoteConfig", "theme");
        call(messenger, "fastFetchRemoteConfigAll", null);
        call(messenger, "unknownMethod", null);
    }

    private static void call(Messenger messenger, String method, Object arguments) {
        messenger.send(CHANNEL, new i_2(method, arguments), new j_2.d_2() {
            @Override
            public void a(Object result) {
                System.out.println(method + " -> " + result);
            }

            @Override
            public void b(String code, String message, Object details) {
                System.out.println(method + " -> error " + code + ": " + message);
            }

            @Override
            public void c() {
                System.out.println(method + " -> not implemented");
            }
        });
    }
}
