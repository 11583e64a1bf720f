// Stand-in for the Flutter engine's binary messenger: routes calls by channel name, from the Dart
// side to the channel's handler (with a reply) and from the channel to the Dart side.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final BiConsumer<String, MethodCall> dartSide;

    /** dartSide receives each call that a channel sends, with the channel's name. */
    public BinaryMessenger(BiConsumer<String, MethodCall> dartSide) {
        this.dartSide = dartSide;
    }

    /** A call from the Dart side. */
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        // Calls the handler directly with the MethodCall; Flutter's messenger instead carries
        // encoded bytes between Dart and platform.
        handlers.get(channel).onMethodCall(call, reply);
    }

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void toDart(String channel, MethodCall call) {
        dartSide.accept(channel, call);
    }
}
