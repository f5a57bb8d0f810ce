// Stand-in for Google Play services' BitmapDescriptorFactory: the default marker of a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120f;

    public static BitmapDescriptor defaultMarker(float hue) {
        // This needs no initialized maps, unlike Play services.
        return new BitmapDescriptor(hue);
    }
}
