package app.scroll;

import android.graphics.RectF;

import app.settings.MapSettings;
import app.settings.MapSettingsHolder;
import app.settings.MapSettingsProvider;
import app.state.MapState;

/**
 * Moves a chart's visible ranges by a drag.
 */
public class ScrollHandler
{

    public MapSettings
            mapSettings;

    public MapState
            mapState;

    public ScrollHandler(MapSettings mapSettings)
    {
        this.mapSettings = mapSettings;
        // Same cast rule as ScaleHelper: the MapState found here is the one kept.
        this.mapState = mapSettings instanceof MapSettingsHolder
                ? ((MapSettingsHolder) mapSettings).mapState
                : ((MapSettingsProvider) mapSettings).getMapState();
    }

    /**
     * The data follows the finger from (oldX, oldY) to (newX, newY), in pixels of the plot area:
     * a drag to the right shows smaller x values, a drag down shows larger y values.
     */
    public void scroll(float oldX, float oldY, float newX, float newY)
    {
        final RectF
                area = this.mapSettings.plotArea;
        // Pixels become data units through range width over plot width. A 100-pixel drag right on
        // a 500-pixel plot showing 0..50 gives dx -10, so x becomes -10..40. plotArea must have a
        // non-zero size, or the shift is infinite or NaN.
        final double
                dx = (oldX - newX) * (this.mapState.maxX - this.mapState.minX) / area.width(),
                dy = (newY - oldY) * (this.mapState.maxY - this.mapState.minY) / area.height();

        this.mapState.minX += dx;
        this.mapState.maxX += dx;
        this.mapState.minY += dy;
        this.mapState.maxY += dy;
    }

}
