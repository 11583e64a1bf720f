package com.reyun.solar.enigne.se_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.remote.config.RemoteConfigServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o4.a_2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import t4.Messenger;
import t4.i_2;
import t4.j_2;

@RunWith(RobolectricTestRunner.class)
public class SeRemoteConfigFlutterPluginTest {
    private static final String NOT_IMPLEMENTED = "not implemented";
    private static final String ERROR = "error";
    private static final List<Object> REPLIED = Collections.singletonList(null);
    private final List<i_2> toDart = new ArrayList<>();
    private Messenger messenger;

    @Before
    public void attach() {
        messenger = new Messenger((channel, call) -> toDart.add(call));
        new SeFlutterSdkPlugin().onAttachedToEngine(new a_2.b_2(RuntimeEnvironment.getApplication(), messenger));
    }

    private List<Object> call(String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        messenger.send("com.solar.engine.remote.config.sdk/api", new i_2(method, arguments), new j_2.d_2() {
            @Override
            public void a(Object result) {
                replies.add(result);
            }

            @Override
            public void b(String code, String message, Object details) {
                replies.add(ERROR);
            }

            @Override
            public void c() {
                replies.add(NOT_IMPLEMENTED);
            }
        });
        return replies;
    }

    private i_2 awaitCallToDart() throws InterruptedException {
        for (int i = 0; i < 500 && toDart.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return toDart.get(0);
    }

    @Test
    public void defaultsAnswerFastFetches() throws Exception {
        assertEquals(REPLIED, call("setRemoteDefaultConfig", "[{\"name\":\"color\",\"value\":\"red\"}]"));
        assertEquals(List.of("red"), call("fastFetchRemoteConfig", "color"));
        String all = (String) call("fastFetchRemoteConfigAll", null).get(0);
        assertEquals("red", new JSONObject(all).getString("color"));
    }

    @Test
    public void asyncFetchSendsFetchedValueOverDefault() throws Exception {
        RemoteConfigServer.publish("size", "large");
        call("setRemoteDefaultConfig", "[{\"name\":\"size\",\"value\":\"small\"}]");
        assertEquals(REPLIED, call("asyncFetchRemoteConfig", "size"));
        i_2 sent = awaitCallToDart();
        assertEquals("se-on-remote-config-received-data", sent.a);
        assertEquals(Map.of("result", "large"), sent.b);
        assertEquals(List.of("large"), call("fastFetchRemoteConfig", "size"));
    }

    @Test
    public void asyncFetchAllSendsWholeConfigWithProperties() throws Exception {
        RemoteConfigServer.publish("speed", 2);
        call("setRemoteDefaultConfig", "[{\"name\":\"mode\",\"value\":\"easy\"}]");
        assertEquals(REPLIED, call("setRemoteConfigUserProperties", Map.of("name", "Ann Lee, 3")));
        assertEquals(REPLIED, call("setRemoteConfigEventProperties", Map.of("event", Map.of("kind", "start"))));
        assertEquals(REPLIED, call("asyncFetchRemoteConfigAll", null));
        i_2 sent = awaitCallToDart();
        assertEquals("se-on-remote-config-received-all-data", sent.a);
        JSONObject all = new JSONObject((String) ((Map<?, ?>) sent.b).get("result"));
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
        assertEquals(List.of("null"), call("fastFetchRemoteConfig", "missing"));
    }

    @Test
    public void malformedDefaultConfigRepliesError() {
        call("setRemoteDefaultConfig", "[{\"name\":\"shape\",\"value\":\"round\"}]");
        assertEquals(List.of(ERROR), call("setRemoteDefaultConfig", "[{\"name\":"));
        assertEquals(List.of("round"), call("fastFetchRemoteConfig", "shape"));
    }

    @Test
    public void fastFetchWithEmptyKeyRepliesNull() {
        assertEquals(REPLIED, call("fastFetchRemoteConfig", ""));
    }
}
