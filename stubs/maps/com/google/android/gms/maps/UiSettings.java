// Stand-in for Google Play services' UiSettings: the map screens turn off the my-location button.
package com.google.android.gms.maps;

public class UiSettings {
    public boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
