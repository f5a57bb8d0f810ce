package app.touch;

import android.graphics.RectF;

/**
 * The chart view that a touch listener works for.
 */
public interface MapGestureCallback
{

    /**
     * the area whose left, center and right thirds take taps
     */
    RectF getZoomRectangle();

    /**
     * called after a move has been applied, so that the view repaints
     */
    void onMove();

    /**
     * One callback per third of the zoom rectangle, from left to right.
     */
    void onLeftTap();

    void onCenterTap();

    void onRightTap();

}
