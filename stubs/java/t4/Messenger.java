// Stand-in for the Flutter engine's binary messenger: routes calls by channel name, from the Dart
// side to the channel's handler (with a reply) and from the channel to the Dart side.
package t4;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class Messenger {
    private final Map<String, j_2.c_2> handlers = new HashMap<>();
    private final BiConsumer<String, i_2> dartSide;

    /** dartSide receives each call that a channel sends, with the channel's name. */
    public Messenger(BiConsumer<String, i_2> dartSide) {
        this.dartSide = dartSide;
    }

    /** A call from the Dart side. */
    public void send(String channel, i_2 call, j_2.d_2 reply) {
        handlers.get(channel).onMethodCall(call, reply);
    }

    void setHandler(String channel, j_2.c_2 handler) {
        handlers.put(channel, handler);
    }

    void toDart(String channel, i_2 call) {
        dartSide.accept(channel, call);
    }
}
