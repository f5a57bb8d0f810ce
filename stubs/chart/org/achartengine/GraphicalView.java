package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.touch.MapGestureCallback;
import app.touch.OnTouchHandler;
import app.touch.PinchZoomTouchListener;

import org.achartengine.chart.BarChart;

/**
 * Stand-in for the chart library's chart view (the library is served by no registry): a plain View
 * that draws its bar chart over its whole area and hands its touch events to the project's
 * PinchZoomTouchListener, which pans and zooms the chart's visible ranges and calls onMove to
 * repaint; it keeps its parent from taking those events. It draws no zoom buttons, so its zoom
 * rectangle stays empty and takes no taps.
 */
public class GraphicalView extends View implements MapGestureCallback {
    public final BarChart chart;
    private final RectF zoomRectangle = new RectF();
    private final OnTouchHandler touchHandler;

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
        touchHandler = new PinchZoomTouchListener(this, chart);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The plot area is the whole view. The library's chart leaves the renderer's margins
        // around it for axes and labels.
        chart.plotArea.set(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The dashboard's ScrollView would take a vertical drag away from the chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return touchHandler.onTouch(event);
    }

    @Override
    public RectF getZoomRectangle() {
        return zoomRectangle;
    }

    @Override
    public void onMove() {
        invalidate();
    }

    @Override
    public void onLeftTap() {
    }

    @Override
    public void onCenterTap() {
    }

    @Override
    public void onRightTap() {
    }
}
