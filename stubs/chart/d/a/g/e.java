package d.a.g;

/**
 * Stand-in for the chart library's renderer of one series (the library is served by no registry):
 * it keeps the settings it is given; the bars are drawn in colour b.
 */
public class e {
    public int b;
    public boolean l;
    public int m;
    public float n;
}
