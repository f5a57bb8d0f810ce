package app.settings;

import android.graphics.RectF;

/**
 * A chart as the touch handling sees it. plotArea is where the chart draws, in pixels, so that a
 * drag can be measured against its visible ranges.
 */
public abstract class MapSettings
{

    /**
     * Final: callers set its bounds in place, and the object is never replaced.
     */
    public final RectF
            plotArea = new RectF();

}
