// Stand-in for Google Play services' LatLng; the map screens read its latitude as b and its
// longitude as c.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        b = latitude;
        c = longitude;
    }
}
