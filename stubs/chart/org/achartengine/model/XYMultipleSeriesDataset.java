package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's dataset (the library is served by no registry): it keeps the
 * series added, in order.
 */
public class XYMultipleSeriesDataset {
    public final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries dataSeries) {
        series.add(dataSeries);
    }

    public int getSeriesCount() {
        return series.size();
    }
}
