// Stand-in for Google Play services' location LocationListener (scrambled name): a(location) is
// onLocationChanged.
package c.b.a.a.j;

import android.location.Location;

public interface b_2 {
    void a(Location location);
}
