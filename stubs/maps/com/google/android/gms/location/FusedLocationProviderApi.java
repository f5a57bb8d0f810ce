// Stand-in for Google Play services' FusedLocationProviderApi (the fused provider needs the Play
// services app of a phone): it hands the fixes of the platform's LocationManager, GPS and network
// providers, to the listener on the main looper, the last known fix at once.
// a(client, request, listener) is requestLocationUpdates, a(client, listener) removeLocationUpdates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import c.b.a.a.e.g.e;
import c.b.a.a.j.b_2;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public void a(e client, LocationRequest request, final b_2 listener) {
        LocationManager locationManager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        List<LocationListener> platformListeners = new ArrayList<>();
        client.locationUpdates.put(listener, platformListeners);
        Location lastKnown = null;
        for (String provider : PROVIDERS) {
            LocationListener platformListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.a(location);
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
            listener.a(lastKnown);
        }
    }

    public void a(e client, b_2 listener) {
        List<LocationListener> platformListeners = client.locationUpdates.remove(listener);
        if (platformListeners == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener platformListener : platformListeners) {
            locationManager.removeUpdates(platformListener);
        }
    }
}
