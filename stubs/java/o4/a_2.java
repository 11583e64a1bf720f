// Stand-in for the Flutter engine's plug-in interface, under the name this plug-in imports: the
// engine attaches each plug-in with a binding that holds the application Context and the messenger.
package o4;

import android.content.Context;

import t4.Messenger;

public interface a_2 {
    void onAttachedToEngine(b_2 binding);

    class b_2 {
        private final Context context;
        private final Messenger messenger;

        public b_2(Context context, Messenger messenger) {
            this.context = context;
            this.messenger = messenger;
        }

        public Context a() {
            return context;
        }

        public Messenger b() {
            return messenger;
        }
    }
}
