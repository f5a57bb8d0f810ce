package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.settings.MapSettingsHolder;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for the chart library's bar chart (the library is served by no registry). It keeps its
 * dataset, renderer and type, and is the touch handling's MapSettingsHolder, whose mapState is the
 * renderer. A range that the renderer leaves unset fits the data. It draws one plain bar per value
 * whose x is within the visible x range, half an x step wide, from 0 to the value, in its series
 * renderer's colour, so that the visible ranges fill plotArea.
 */
public class BarChart extends MapSettingsHolder {
    /**
     * The library's Type also has STACKED.
     */
    public enum Type { DEFAULT }

    public final XYMultipleSeriesDataset dataset;
    public final XYMultipleSeriesRenderer renderer;
    public final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
        mapState = renderer;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (XYSeries series : dataset.series) {
            for (double[] value : series.values) {
                minX = Math.min(minX, value[0] - 0.5);
                maxX = Math.max(maxX, value[0] + 0.5);
                minY = Math.min(minY, value[1]);
                maxY = Math.max(maxY, value[1]);
            }
        }
        if (Double.isNaN(renderer.minX)) renderer.minX = minX;
        if (Double.isNaN(renderer.maxX)) renderer.maxX = maxX;
        if (Double.isNaN(renderer.minY)) renderer.minY = minY;
        if (Double.isNaN(renderer.maxY)) renderer.maxY = maxY;
    }

    /**
     * Only bars are drawn here: no axes, labels, grid, legend or chart values, and barSpacing is
     * not applied. The library's chart draws all of these.
     */
    public void draw(Canvas canvas) {
        RectF area = plotArea;
        double xScale = area.width() / (renderer.maxX - renderer.minX);
        double yScale = area.height() / (renderer.maxY - renderer.minY);
        Paint paint = new Paint();
        canvas.save();
        canvas.clipRect(area);
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            paint.setColor(renderer.renderers.get(i).color);
            for (double[] value : dataset.series.get(i).values) {
                if (value[0] < renderer.minX || value[0] > renderer.maxX) {
                    continue;
                }
                canvas.drawRect(
                        (float) (area.left + (value[0] - 0.25 - renderer.minX) * xScale),
                        (float) (area.bottom - (Math.max(value[1], 0) - renderer.minY) * yScale),
                        (float) (area.left + (value[0] + 0.25 - renderer.minX) * xScale),
                        (float) (area.bottom - (Math.min(value[1], 0) - renderer.minY) * yScale),
                        paint);
            }
        }
        canvas.restore();
    }
}
