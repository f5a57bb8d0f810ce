// Stand-in for Google Play services' ConnectionResult (scrambled name); the stand-in client never fails.
package c.b.a.a.e;

public class a_2 {
}
