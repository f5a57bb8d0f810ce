// Stand-in for Google Play services' GoogleMap (scrambled name): it draws nothing and keeps the
// markers, camera and settings it is given. a() is getUiSettings, a(options) addMarker,
// b(update) moveCamera, a(update) animateCamera (here done at once), a(boolean) setMyLocationEnabled.
package c.b.a.a.k;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public final List<c.b.a.a.k.g.b_2> markers = new ArrayList<>();
    public final e uiSettings = new e();
    public LatLng cameraTarget;
    public float cameraZoom;
    public boolean myLocationEnabled;

    public e a() {
        return uiSettings;
    }

    public c.b.a.a.k.g.b_2 a(c.b.a.a.k.g.c_2 options) {
        c.b.a.a.k.g.b_2 marker = new c.b.a.a.k.g.b_2(markers, options);
        markers.add(marker);
        return marker;
    }

    public void b(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
    }

    public void a(CameraUpdate update) {
        b(update);
    }

    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
