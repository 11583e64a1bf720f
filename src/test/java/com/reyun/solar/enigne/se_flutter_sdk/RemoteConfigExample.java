/*
 * Drives the Flutter remote-config plug-in end to end and prints each reply and each call sent to
 * Dart. The server publishes theme=light and the defaults say theme=dark. The fast fetches made
 * before the async ones therefore see only the default, and those made after both callbacks arrive
 * see the fetched value. The last call shows the reply to a method the channel does not know.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.remote.config.RemoteConfigServer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Does the engine's part, then plays the Dart side: mvn -q test -Dtest=RemoteConfigExample */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigExample {
    private static final String CHANNEL = "com.solar.engine.remote.config.sdk/api";
    private int received;

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, including RemoteConfigServer's fetch
        // line with both property objects.
        ShadowLog.stream = System.out;
        BinaryMessenger messenger = new BinaryMessenger((channel, call) -> {
            System.out.println("to Dart: " + call.method + " " + call.arguments);
            // Counts calls to Dart; each of the two async fetches sends one.
            received++;
        });
        FlutterPlugin plugin = new SeFlutterSdkPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
        RemoteConfigServer.publish("theme", "light");

        call(messenger, "setRemoteDefaultConfig", "[{\"name\":\"theme\",\"value\":\"dark\"}]");
        call(messenger, "setRemoteConfigUserProperties", Map.of("level", 3));
        call(messenger, "setRemoteConfigEventProperties", Map.of("event", "start"));
        call(messenger, "fastFetchRemoteConfig", "theme");
        call(messenger, "fastFetchRemoteConfigAll", null);
        call(messenger, "asyncFetchRemoteConfig", "theme");
        call(messenger, "asyncFetchRemoteConfigAll", null);
        // There is no timeout, so this loops forever if a callback never reaches Dart. Idling the
        // main looper lets anything posted to it run before the count is checked again.
        while (received < 2) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        call(messenger, "fastFetchRemoteConfig", "theme");
        call(messenger, "fastFetchRemoteConfigAll", null);
        call(messenger, "unknownMethod", null);
    }

    private static void call(BinaryMessenger messenger, String method, Object arguments) {
        // This BinaryMessenger runs the handler on this thread, so any reply given at once prints
        // before send returns.
        messenger.send(CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println(method + " -> " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println(method + " -> error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println(method + " -> not implemented");
            }
        });
    }
}
