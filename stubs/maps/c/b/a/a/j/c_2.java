// Stand-in for Google Play services' LocationServices (scrambled name): c_4 is API, d FusedLocationApi.
package c.b.a.a.j;

import com.google.android.gms.location.FusedLocationProviderApi;

public final class c_2 {
    public static final c.b.a.a.e.g.a_2 c_4 = new c.b.a.a.e.g.a_2();
    public static final FusedLocationProviderApi d = new FusedLocationProviderApi();
}
