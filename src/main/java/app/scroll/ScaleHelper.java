package app.scroll;

import app.settings.MapSettings;
import app.settings.MapSettingsHolder;
import app.settings.MapSettingsProvider;
import app.state.MapState;

/**
 * Narrows or widens a chart's visible ranges around their centres by its rate.
 */
public class ScaleHelper
{

    /**
     * the rate of the next step: zooming in by 1.25 narrows a range to 1/1.25 of its width,
     * zooming out widens it 1.25 times
     */
    public float
            scale;

    public boolean
            zoomIn;

    public MapState
            mapState;

    public ScaleHelper(MapSettings mapSettings, boolean zoomIn, float rate)
    {
        // Only the two MapSettings kinds are handled; any other subclass fails the cast with
        // ClassCastException. The MapState found here is kept, and a later replacement is not
        // seen.
        this.mapState = mapSettings instanceof MapSettingsHolder
                ? ((MapSettingsHolder) mapSettings).mapState
                : ((MapSettingsProvider) mapSettings).getMapState();
        this.zoomIn = zoomIn;
        this.scale = rate;
    }

    /**
     * @param axis 0 = both axes, 1 = x, 2 = y
     */
    public void apply(int axis)
    {
        // Example: scale 1.25 on x 0..100. Zoom in gives factor 0.8, centre 50, half 40, so the
        // range becomes 10..90. Zoom out gives half 62.5, so the range becomes -12.5..112.5.
        final double
                factor = this.zoomIn ? 1 / this.scale : this.scale;

        // Axis 0 and 1 change x, axis 0 and 2 change y. NaN bounds stay NaN.
        if (axis != 2)
        {
            final double
                    center = (this.mapState.minX + this.mapState.maxX) / 2,
                    half = (this.mapState.maxX - this.mapState.minX) / 2 * factor;
            this.mapState.minX = center - half;
            this.mapState.maxX = center + half;
        }

        if (axis != 1)
        {
            final double
                    center = (this.mapState.minY + this.mapState.maxY) / 2,
                    half = (this.mapState.maxY - this.mapState.minY) / 2 * factor;
            this.mapState.minY = center - half;
            this.mapState.maxY = center + half;
        }
    }

}
