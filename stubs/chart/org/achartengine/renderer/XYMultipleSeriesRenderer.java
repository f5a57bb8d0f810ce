package org.achartengine.renderer;

import android.graphics.Paint;

import app.state.MapState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chart library's renderer of a chart's series (the library is served by no
 * registry): it keeps the settings it is given, the series renderers and the x labels. It is the
 * chart's MapState, so its visible ranges are the ones that the touch handling pans and zooms; the
 * touch handling keeps its own pan and zoom switches, which these settings do not turn off.
 */
public class XYMultipleSeriesRenderer extends MapState {
    public enum Orientation { HORIZONTAL }

    public final List<XYSeriesRenderer> renderers = new ArrayList<>();
    public final Map<Double, String> xLabels = new HashMap<>();
    public Orientation orientation;
    public int xLabelCount, yLabelCount, legendHeight, textTypefaceStyle;
    /**
     * These setters only keep their values. The BarChart here reads only the ranges and the series
     * colours, while the library's chart also applies margins, colours, labels, grid and bar
     * spacing.
     */
    public int backgroundColor, marginsColor, xLabelsColor, yLabelsColor, labelsColor, axesColor, gridColor;
    public float chartTitleTextSize, axisTitleTextSize, labelsTextSize, xLabelsPadding;
    public boolean zoomButtonsVisible, panXEnabled, panYEnabled, clickEnabled, zoomXEnabled, zoomYEnabled;
    public boolean showGridX, showGridY, fitLegend, externalZoomEnabled, antialiasing, inScroll, applyBackgroundColor;
    public Paint.Align xLabelsAlign, yLabelsAlign;
    public String textTypefaceName;
    public double barSpacing;
    public int[] margins;

    public void setOrientation(Orientation orientation) { this.orientation = orientation; }
    public void setXLabels(int count) { xLabelCount = count; }
    public void setYLabels(int count) { yLabelCount = count; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
    public void setPanEnabled(boolean x, boolean y) { panXEnabled = x; panYEnabled = y; }
    public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
    public void setZoomEnabled(boolean x, boolean y) { zoomXEnabled = x; zoomYEnabled = y; }
    public void setShowGridX(boolean show) { showGridX = show; }
    public void setShowGridY(boolean show) { showGridY = show; }
    public void setShowGrid(boolean show) { showGridX = show; showGridY = show; }
    public void setFitLegend(boolean fit) { fitLegend = fit; }
    public void setExternalZoomEnabled(boolean enabled) { externalZoomEnabled = enabled; }
    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
    public void setInScroll(boolean inScroll) { this.inScroll = inScroll; }
    public void setLegendHeight(int height) { legendHeight = height; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public void setTextTypeface(String name, int style) { textTypefaceName = name; textTypefaceStyle = style; }
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public void setXLabelsPadding(float padding) { xLabelsPadding = padding; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    // The chart has one scale, so the scale argument is always 0.
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public void setAxesColor(int color) { axesColor = color; }
    public void setGridColor(int color) { gridColor = color; }
    public void setMargins(int[] margins) { this.margins = margins; }

    /** the lowest y shown */
    public void setYAxisMin(double value) {
        minY = value;
    }

    /** the lowest x shown */
    public void setXAxisMin(double value) {
        minX = value;
    }

    /** the highest x shown */
    public void setXAxisMax(double value) {
        maxX = value;
    }

    public void addXTextLabel(double x, String label) {
        xLabels.put(x, label);
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }
}
