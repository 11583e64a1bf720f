// Stand-in for the Flutter engine's method channel, the host program's class under the name this
// plug-in imports: calls go out to the Dart side and come in to the handler through the messenger.
package t4;

public class j_2 {
    public interface c_2 {
        void onMethodCall(i_2 call, d_2 result);
    }

    /** The reply to one call from the Dart side. */
    public interface d_2 {
        void a(Object result);

        void b(String code, String message, Object details);

        void c();
    }

    private final Messenger messenger;
    private final String name;

    public j_2(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void c(String method, Object arguments) {
        messenger.toDart(name, new i_2(method, arguments));
    }

    public void e(c_2 handler) {
        messenger.setHandler(name, handler);
    }
}
