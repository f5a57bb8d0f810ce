package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's series of x, y values (the library is served by no registry):
 * it keeps its title and the values added, in order.
 */
public class XYSeries {
    public final String title;
    public final List<double[]> values = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        values.add(new double[]{x, y});
    }
}
