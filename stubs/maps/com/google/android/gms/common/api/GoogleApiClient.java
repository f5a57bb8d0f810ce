// Stand-in for Google Play services' GoogleApiClient (a real one needs the Play services app of a
// phone). connect reports connected at once; disconnect ends the location updates asked through
// the client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
    public final Context context;
    public final ConnectionCallbacks callbacks;
    // The platform listeners that the fused location API registered for each listener.
    public final Map<LocationListener, List<android.location.LocationListener>> locationUpdates = new HashMap<>();

    GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        // onConnected runs at once, inside connect. Play services calls it later, on the main
        // thread.
        callbacks.onConnected(null);
    }

    public void disconnect() {
        for (LocationListener listener : new ArrayList<>(locationUpdates.keySet())) {
            LocationServices.FusedLocationApi.removeLocationUpdates(this, listener);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
