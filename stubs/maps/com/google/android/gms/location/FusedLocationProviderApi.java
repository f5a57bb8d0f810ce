// Stand-in for Google Play services' FusedLocationProviderApi (the fused provider needs the Play
// services app of a phone): it hands the fixes of the platform's LocationManager, GPS and network
// providers, to the listener on the main looper, the last known fix at once.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Unlike Play services, which returns a PendingResult and throws IllegalStateException on an
     * unconnected client, this stub returns nothing, skips that check and ignores the request's
     * priority and fastest interval.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager locationManager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        List<android.location.LocationListener> platformListeners = new ArrayList<>();
        client.locationUpdates.put(listener, platformListeners);
        Location lastKnown = null;
        for (String provider : PROVIDERS) {
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            platformListeners.add(platformListener);
            locationManager.requestLocationUpdates(provider, request.interval, 0f, platformListener,
                    Looper.getMainLooper());
            if (lastKnown == null) {
                lastKnown = locationManager.getLastKnownLocation(provider);
            }
        }
        if (lastKnown != null) {
            listener.onLocationChanged(lastKnown);
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        List<android.location.LocationListener> platformListeners = client.locationUpdates.remove(listener);
        if (platformListeners == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener platformListener : platformListeners) {
            locationManager.removeUpdates(platformListener);
        }
    }
}
