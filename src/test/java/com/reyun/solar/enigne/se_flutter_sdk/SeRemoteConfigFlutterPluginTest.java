/*
 * Tests the remote-config method channel as the Dart side sees it. Each test attaches a fresh
 * plug-in to a new messenger, sends calls and checks the replies and the calls sent back to Dart,
 * which are recorded in toDart. Async results are awaited by idling the main looper. Each test
 * uses its own config keys, so values that other tests publish or set don't change its result.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.remote.config.RemoteConfigServer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeRemoteConfigFlutterPluginTest {
    private static final String NOT_IMPLEMENTED = "not implemented";
    private static final String ERROR = "error";
    /**
     * A single null success: the reply to the setters and to starting an async fetch.
     */
    private static final List<Object> REPLIED = Collections.singletonList(null);
    private final List<MethodCall> toDart = new ArrayList<>();
    private BinaryMessenger messenger;

    @Before
    public void attach() {
        messenger = new BinaryMessenger((channel, call) -> toDart.add(call));
        new SeFlutterSdkPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
    }

    /**
     * Holds only replies given before send returns, since this messenger runs the handler on the
     * calling thread; a reply given later would not be seen.
     */
    private List<Object> call(String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        messenger.send("com.solar.engine.remote.config.sdk/api", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add(ERROR);
            }

            @Override
            public void notImplemented() {
                replies.add(NOT_IMPLEMENTED);
            }
        });
        return replies;
    }

    private MethodCall awaitCallToDart() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, each running what was posted to the main looper.
        // If nothing arrived, get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 500 && toDart.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return toDart.get(0);
    }

    @Test
    public void defaultsAnswerFastFetches() throws Exception {
        // The default item {color: red} answers both the single-key fetch and the whole-config
        // fetch, whose reply is a JSON string.
        assertEquals(REPLIED, call("setRemoteDefaultConfig", "[{\"name\":\"color\",\"value\":\"red\"}]"));
        assertEquals(List.of("red"), call("fastFetchRemoteConfig", "color"));
        String all = (String) call("fastFetchRemoteConfigAll", null).get(0);
        assertEquals("red", new JSONObject(all).getString("color"));
    }

    @Test
    public void asyncFetchSendsFetchedValueOverDefault() throws Exception {
        // The published large beats the default small because fetched values are merged over
        // defaults; the later fast fetch shows that the fetched map is kept.
        RemoteConfigServer.publish("size", "large");
        call("setRemoteDefaultConfig", "[{\"name\":\"size\",\"value\":\"small\"}]");
        assertEquals(REPLIED, call("asyncFetchRemoteConfig", "size"));
        MethodCall sent = awaitCallToDart();
        assertEquals("se-on-remote-config-received-data", sent.method);
        assertEquals(Map.of("result", "large"), sent.arguments);
        assertEquals(List.of("large"), call("fastFetchRemoteConfig", "size"));
    }

    @Test
    public void asyncFetchAllSendsWholeConfigWithProperties() throws Exception {
        RemoteConfigServer.publish("speed", 2);
        call("setRemoteDefaultConfig", "[{\"name\":\"mode\",\"value\":\"easy\"}]");
        // The comma inside the user value and the nested event map must reach RemoteConfigServer's
        // log intact as JSON.
        assertEquals(REPLIED, call("setRemoteConfigUserProperties", Map.of("name", "Ann Lee, 3")));
        assertEquals(REPLIED, call("setRemoteConfigEventProperties", Map.of("event", Map.of("kind", "start"))));
        assertEquals(REPLIED, call("asyncFetchRemoteConfigAll", null));
        MethodCall sent = awaitCallToDart();
        assertEquals("se-on-remote-config-received-all-data", sent.method);
        JSONObject all = new JSONObject((String) ((Map<?, ?>) sent.arguments).get("result"));
        // speed comes from the fetch and mode from the defaults, so the all-data reply carries
        // both.
        assertEquals(2, all.getInt("speed"));
        assertEquals("easy", all.getString("mode"));
        String fetchLog = ShadowLog.getLogsForTag("RemoteConfigServer").get(0).msg;
        assertTrue(fetchLog, fetchLog.contains("{\"name\":\"Ann Lee, 3\"}") && fetchLog.contains("{\"event\":{\"kind\":\"start\"}}"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(List.of(NOT_IMPLEMENTED), call("openDoor", null));
    }

    @Test
    public void keyThatNothingHoldsIsNull() {
        // A key held by neither map gets the text "null" as its reply, not a null value.
        assertEquals(List.of("null"), call("fastFetchRemoteConfig", "missing"));
    }

    @Test
    public void malformedDefaultConfigRepliesError() {
        call("setRemoteDefaultConfig", "[{\"name\":\"shape\",\"value\":\"round\"}]");
        // The truncated array fails to parse and the reply is an error, while the shape default
        // set just before still answers.
        assertEquals(List.of(ERROR), call("setRemoteDefaultConfig", "[{\"name\":"));
        assertEquals(List.of("round"), call("fastFetchRemoteConfig", "shape"));
    }

    @Test
    public void fastFetchWithEmptyKeyRepliesNull() {
        // An empty key, unlike a missing one, gets a null success reply.
        assertEquals(REPLIED, call("fastFetchRemoteConfig", ""));
    }
}
