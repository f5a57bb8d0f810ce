// Stand-in for Google Play services' GoogleApiClient (scrambled name e; a real one needs the Play
// services app of a phone), with its Builder a_2, ConnectionCallbacks b_2 and
// OnConnectionFailedListener c_2. a() is connect: it reports connected at once. b() is disconnect:
// the location updates asked through the client end with it.
package c.b.a.a.e.g;

import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {
    public final Context context;
    public final b_2 callbacks;
    // The platform listeners that the fused location API registered for each listener.
    public final Map<c.b.a.a.j.b_2, List<LocationListener>> locationUpdates = new HashMap<>();

    e(Context context, b_2 callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void a() {
        callbacks.a((Bundle) null);
    }

    public void b() {
        for (c.b.a.a.j.b_2 listener : new ArrayList<>(locationUpdates.keySet())) {
            c.b.a.a.j.c_2.d.a(this, listener);
        }
    }

    public interface b_2 {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    public interface c_2 {
        void a(c.b.a.a.e.a_2 result);
    }

    public static class a_2 {
        private final Context context;
        private b_2 callbacks;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 a(c_2 listener) {
            return this;
        }

        public a_2 a(c.b.a.a.e.g.a_2 api) {
            return this;
        }

        public e a() {
            return new e(context, callbacks);
        }
    }
}
