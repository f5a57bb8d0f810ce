// Stand-in for Google Play services' LocationRequest: b(long) is setInterval, a(long)
// setFastestInterval, a(int) setPriority.
package com.google.android.gms.location;

public class LocationRequest {
    public long interval;
    public long fastestInterval;
    public int priority;

    public LocationRequest b(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest a(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
