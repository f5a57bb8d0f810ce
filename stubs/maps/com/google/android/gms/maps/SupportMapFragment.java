// Stand-in for Google Play services' SupportMapFragment (a real map needs the Play services app of
// a phone): a support Fragment with a blank view, which the layouts inflate. Its map is the
// stand-in GoogleMap, which keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    public final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    // The map is handed over later on the main looper, as the real one is once it is ready.
    public void getMapAsync(final OnMapReadyCallback callback) {
        // This may be called from any thread here; Play services throws off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
