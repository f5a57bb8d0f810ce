// Stand-in for Google Play services' Api (scrambled name): what the client builder is given.
package c.b.a.a.e.g;

public class a_2 {
}
