package org.achartengine.renderer;

/**
 * Stand-in for the chart library's renderer of one series (the library is served by no registry):
 * it keeps the settings it is given; the bars are drawn in its colour.
 */
public class XYSeriesRenderer {
    public int color;
    /**
     * This is only kept: the BarChart here draws no values, unlike the library.
     */
    public boolean displayChartValues;
    public int displayChartValuesDistance;
    public float chartValuesTextSize;

    public void setColor(int color) { this.color = color; }
    public void setDisplayChartValues(boolean display) { displayChartValues = display; }
    public void setDisplayChartValuesDistance(int distance) { displayChartValuesDistance = distance; }
    public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }
}
