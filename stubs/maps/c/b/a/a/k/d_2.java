// Stand-in for Google Play services' OnMapReadyCallback (scrambled name): a(map) is onMapReady.
package c.b.a.a.k;

public interface d_2 {
    void a(b_2 map);
}
