package d.a.g;

import android.graphics.Paint;

import app.state.MapState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chart library's renderer of a chart's series (the library is served by no
 * registry): it keeps the settings it is given, the series renderers in y and the x labels. It is
 * the chart's MapState, so its visible ranges are the ones that the touch handling pans and zooms.
 * The chart has one scale, so the scale argument of the range setters is always 0.
 */
public class d_2 extends MapState {
    public enum a_2 { HORIZONTAL }

    public a_2 T;
    public int R, A, e, S, g, b0, p0, k, j;
    public float c, M, p, m0;
    public boolean D, W, X, H, Y, Z, u, t, s, F, z, I, h;
    public Paint.Align j0;
    public Paint.Align[] k0 = new Paint.Align[1];
    public String d_4;
    public double a0;
    public int[] q0 = new int[1], h0 = new int[1], B;
    public final List<e> y = new ArrayList<>();
    public final Map<Double, String> xLabels = new HashMap<>();

    // The dashboard's values tell the three range setters apart: -0.5 and 12 frame its months at
    // x = 0 to 11, and -100 is the bottom of the sales axis.

    /** the lowest y shown */
    public void d(double value, int scale) {
        minY = value;
    }

    /** the lowest x shown */
    public void b(double value, int scale) {
        minX = value;
    }

    /** the highest x shown */
    public void a(double value, int scale) {
        maxX = value;
    }

    /** the label of x */
    public void a(double x, String label) {
        xLabels.put(x, label);
    }

    /** the number of series renderers */
    public int a() {
        return y.size();
    }
}
