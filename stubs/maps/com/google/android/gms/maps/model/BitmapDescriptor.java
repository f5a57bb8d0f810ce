// Stand-in for Google Play services' BitmapDescriptor: the default marker icon of a hue, as a value.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final float hue;

    public BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
