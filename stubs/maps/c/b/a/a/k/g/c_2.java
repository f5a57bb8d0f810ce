// Stand-in for Google Play services' MarkerOptions (scrambled name): a(LatLng) is position, the
// field c_4 the title and the field e the icon.
package c.b.a.a.k.g;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class c_2 {
    public LatLng position;
    public String c_4;
    public BitmapDescriptor e;

    public c_2 a(LatLng position) {
        this.position = position;
        return this;
    }
}
