// Stand-in for Google Play services' CameraUpdate, as a value: a position to move onto (or null)
// and a zoom to set (or NaN).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    public CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
