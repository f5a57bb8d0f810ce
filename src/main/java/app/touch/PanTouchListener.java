/*
 * Turns touch events into map panning and tap-zone callbacks. A press records its point and, when
 * zooming is enabled and the point lies in the callback's zoom rectangle, fires the left, center
 * or right tap callback by horizontal third. A move scrolls from the recorded point to the new
 * one, stores the new point and notifies the callback, and a release sets the point to zero. The
 * map state, taken at construction from whichever settings type is passed, gates panning and
 * zooming, and its lock flag sets what unconsumed events return.
 */
package app.touch;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.scroll.ScrollHandler;
import app.settings.MapSettingsProvider;
import app.settings.MapSettingsHolder;
import app.settings.MapSettings;
import app.state.MapState;

public class PanTouchListener
        implements OnTouchHandler
{

    /**
     * current last position for X
     */
    public float
            lastX,
            /**
             * current last position for Y
             */
            lastY;

    /**
     * the current zoom rectangle
     */
    public RectF
            zoomRect = new RectF();

    /**
     * The callback used for this particular {@link PanTouchListener}.
     */
    public MapGestureCallback
            callback;

    public MapState
            mapState;

    public ScrollHandler
            scrollHandler;

    /**
     * The settings must be a MapSettingsHolder or a MapSettingsProvider, or the cast in the else
     * branch throws ClassCastException; the scroll handler is created only if panning is enabled
     * at this moment.
     */
    public PanTouchListener(
                             MapGestureCallback callback,
                             MapSettings mapSettings)
    {
        this.callback = callback;
        this.zoomRect = this.callback.getZoomRectangle();

        if(mapSettings instanceof MapSettingsHolder)
        {
            this.mapState = ((MapSettingsHolder) mapSettings).mapState;
        }
        else
        {
            this.mapState = ((MapSettingsProvider) mapSettings).getMapState();
        }

        if(this.mapState.isPanEnabled()) this.scrollHandler = new ScrollHandler(mapSettings);
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent)
    {
        final int
                eventAction = motionEvent.getAction();

        switch (eventAction)
        {
            case MotionEvent.ACTION_MOVE:

                // Each scroll covers only the distance since the previous event, because the new
                // point replaces the recorded one right after scrolling.
                if (this.lastX >= 0 || this.lastY >= 0)
                {
                    final float
                            newX = motionEvent.getX(),
                            newY = motionEvent.getY();

                    if(this.mapState.isPanEnabled()) this.scrollHandler.scroll(this.lastX, this.lastY, newX, newY);

                    this.lastX = newX;
                    this.lastY = newY;

                    this.callback.onMove();

                    return true;
                }

                break;

            case MotionEvent.ACTION_DOWN:
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();

                if(this.mapState != null && this.mapState.isZoomEnabled())
                {
                    if(this.zoomRect.contains(this.lastX, this.lastY))
                    {
                        // The rectangle is split into thirds by x: with left 0 and width 300, x
                        // below 100 is a left tap, x below 200 a center tap, and anything else a
                        // right tap.
                        if(this.lastX < this.zoomRect.left + (this.zoomRect.width()/3))
                        {
                            this.callback.onLeftTap();
                        }

                        else if(this.lastX < this.zoomRect.left + (this.zoomRect.width() * 2/3))
                        {
                            this.callback.onCenterTap();
                        }

                        else
                        {
                            this.callback.onRightTap();
                        }

                        return true;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                this.lastX = 0;
                this.lastY = 0;
                break;

            default:
                break;
        }

        // Moves and taps handled above return true even when the map is locked; only the remaining
        // events depend on the lock flag.
        return !this.mapState.isLocked;
    }

}
