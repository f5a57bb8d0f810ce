package app.state;

/**
 * What the touch handling may do with a chart, and the part of it that shows. Pan and zoom are on
 * unless turned off; a locked map has its touch events reported as not handled. The visible ranges
 * are in the chart's data units; a NaN bound is left for the chart to fit to its data.
 */
public class MapState
{

    /**
     * isLocked starts false, so a new map takes touches.
     */
    public boolean
            panEnabled = true,
            zoomEnabled = true,
            isLocked;

    /**
     * Any scale or scroll of a NaN bound gives NaN, so bounds stay unset until the chart fits
     * them.
     */
    public double
            minX = Double.NaN,
            maxX = Double.NaN,
            minY = Double.NaN,
            maxY = Double.NaN;

    public boolean isPanEnabled()
    {
        return this.panEnabled;
    }

    public boolean isZoomEnabled()
    {
        return this.zoomEnabled;
    }

}
