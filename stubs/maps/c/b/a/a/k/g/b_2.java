// Stand-in for Google Play services' Marker (scrambled name): a marker on the stand-in map;
// a() is remove.
package c.b.a.a.k.g;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class b_2 {
    public final LatLng position;
    public final String title;
    public final BitmapDescriptor icon;
    private final List<b_2> shownOn;

    public b_2(List<b_2> shownOn, c_2 options) {
        this.shownOn = shownOn;
        position = options.position;
        title = options.c_4;
        icon = options.e;
    }

    public void a() {
        shownOn.remove(this);
    }
}
