// Stand-in for Google Play services' map factories, under the name the map screens call:
// BitmapDescriptorFactory.defaultMarker a(float), CameraUpdateFactory.newLatLng a(LatLng) and
// CameraUpdateFactory.zoomTo b(float). They return plain values that the stand-in map applies.
package a.b.g.a;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public final class t {
    public static BitmapDescriptor a(float hue) {
        return new BitmapDescriptor(hue);
    }

    public static CameraUpdate a(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }

    public static CameraUpdate b(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
