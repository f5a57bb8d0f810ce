// Stand-in for Google Play services' SupportMapFragment (a real map needs the Play services app of
// a phone): a support Fragment with a blank view, which the layouts inflate. Its map is the
// stand-in c.b.a.a.k.b_2, which keeps what it is given; a(callback) is getMapAsync.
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
    public final c.b.a.a.k.b_2 map = new c.b.a.a.k.b_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    // The map is handed over later on the main looper, as the real one is once it is ready.
    public void a(final c.b.a.a.k.d_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(map);
            }
        });
    }
}
