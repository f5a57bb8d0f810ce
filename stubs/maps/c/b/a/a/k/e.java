// Stand-in for Google Play services' UiSettings (scrambled name): the map screens set its one
// boolean switch a(boolean) to false; which switch it was, the scrambled name does not tell.
package c.b.a.a.k;

public class e {
    public boolean enabled = true;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
