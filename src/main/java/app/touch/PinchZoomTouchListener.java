/*
 * Handles one- and two-finger gestures on the map: one finger pans, two fingers pinch-zoom along
 * the x axis, the y axis or both, and a press inside the zoom rectangle fires a tap callback for
 * its left, center or right third. The first and second pointer positions from the previous move
 * are kept in fields, so each move works from the change since the last event. The panning and
 * zooming helpers are created at construction only for the features the map state enables then,
 * and a lifted finger resets the tracked positions.
 */
package app.touch;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.scroll.ScaleHelper;
import app.settings.MapSettingsHolder;
import app.settings.MapSettingsProvider;
import app.settings.MapSettings;
import app.state.MapState;
import app.scroll.ScrollHandler;

public class PinchZoomTouchListener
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
            lastY,
            /**
             * current last position for X2
             */
            lastX2,
            /**
             * current last position for Y2
             */
            lastY2;

    public ScrollHandler
            scrollHandler;

    /**
     * the current zoom rectangle
     */
    public RectF
            zoomRect = new RectF();

    /**
     * The callback used for this particular {@link PinchZoomTouchListener}.
     */
    public MapGestureCallback
            callback;

    /**
     * applies the zoom steps, only present when zooming is enabled
     */
    public ScaleHelper
            scaleHelper;

    public MapState
            mapState;

    /**
     * The settings must be a MapSettingsHolder or a MapSettingsProvider, or the cast throws;
     * scrollHandler and scaleHelper exist only for the features enabled at this moment.
     */
    public PinchZoomTouchListener(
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

        if(this.mapState.isPanEnabled())
            this.scrollHandler = new ScrollHandler(mapSettings);

        if(this.mapState.isZoomEnabled())
            this.scaleHelper = new ScaleHelper(mapSettings, true, 1.0f);
    }

    /**
     * responsible to scale the view
     *
     * @param localZoomFactor - zoom factor for scaling, clamped to 0.9 - 1.1
     * @param direction       0 = both axes, 1 = x, 2 = y
     */
    public final void applyScale(float localZoomFactor, int direction)
    {
        // The clamp to [0.9, 1.1] and the strict test below together drop any ratio that reached a
        // bound, so only steps under 10 percent are applied: fingers spreading from 200 to 210 px
        // give 1.05 and scale, while 1.3 clamps to 1.1 and is skipped. NaN from a 0/0 ratio stays
        // NaN through min and max and fails both comparisons, so it is skipped too.
        localZoomFactor = Math.min(Math.max(localZoomFactor, 0.9f), 1.1f);
        if (this.scaleHelper != null && localZoomFactor > 0.9 && localZoomFactor < 1.1)
        {
            this.scaleHelper.scale = localZoomFactor;
            this.scaleHelper.apply(direction);
        }
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent)
    {
        final int
                eventAction = motionEvent.getAction();

        switch (eventAction)
        {
            case MotionEvent.ACTION_MOVE:
            {
                if (this.lastX >= 0 || this.lastY >= 0)
                {
                    final float
                            newX = motionEvent.getX(0),
                            newY = motionEvent.getY(0);

                    // A pinch needs a second pointer, a non-negative stored second position and
                    // zooming enabled; otherwise the move pans with the first pointer when panning
                    // is on.
                    if(motionEvent.getPointerCount() > 1 && (this.lastX2 >= 0 || this.lastY2 >= 0)
                            && this.mapState.isZoomEnabled())
                    {
                        // the vertical/horizontal movement ratio of both pointers picks the zoom axis
                        float
                                newX2 = motionEvent.getX(1),
                                newY2 = motionEvent.getY(1),
                                newLengthX = Math.abs(newX - newX2),
                                newLengthY = Math.abs(newY - newY2),
                                lengthXPrev = Math.abs(this.lastX - this.lastX2),
                                lengthYPrev = Math.abs(this.lastY - this.lastY2),
                                atan = Math.abs(newY - this.lastY) / Math.abs(newX - this.lastX),
                                atan2 = Math.abs(newY2 - this.lastY2) / Math.abs(newX2 - this.lastX2);

                        // Worked example: a first pointer moving dx 10, dy 2 gives atan 0.2, so if
                        // the second is also at or below 0.25 only x scales, by the horizontal
                        // spread ratio. A move with no horizontal part gives Infinity, and a
                        // pointer that did not move gives NaN, which fails both tests and lands in
                        // the mixed branch.
                        if (atan <= 0.25 && atan2 <= 0.25)
                        {
                            this.applyScale(newLengthX / lengthXPrev, 1);
                        }

                        else if (atan >= 3.73 && atan2 >= 3.73)
                        {
                            this.applyScale(newLengthY / lengthYPrev, 2);
                        }

                        else
                        {
                            // Mixed directions scale both axes, taking the ratio from the
                            // horizontal or the vertical spread, whichever way the first pointer
                            // moved more.
                            if (Math.abs(newX - this.lastX) >= Math.abs(newY - this.lastY))
                            {
                                this.applyScale(newLengthX / lengthXPrev, 0);
                            }
                            else
                            {
                                this.applyScale(newLengthY / lengthYPrev, 0);
                            }
                        }

                        this.lastX2 = newX2;
                        this.lastY2 = newY2;
                    }

                    else if(this.mapState.isPanEnabled())
                    {
                        this.scrollHandler.scroll(this.lastX, this.lastY, newX, newY);

                        // Panning zeroes the second position, so the next two-finger move measures
                        // its previous spread from the origin, e.g. lengthXPrev becomes simply
                        // lastX.
                        this.lastX2 = 0;
                        this.lastY2 = 0;
                    }

                    this.lastX = newX;
                    this.lastY = newY;

                    this.callback.onMove();

                    return true;
                }

                break;
            }

            case MotionEvent.ACTION_DOWN:
                this.lastX = motionEvent.getX(0);
                this.lastY = motionEvent.getY(0);

                if(this.mapState != null && this.mapState.isZoomEnabled())
                {
                    if(this.zoomRect.contains(this.lastX, this.lastY))
                    {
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

            // Both cases clear every tracked position; getAction() keeps the pointer index bits,
            // so ACTION_POINTER_UP matches only when the whole value equals the bare constant.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

                this.lastX = 0;
                this.lastY = 0;

                this.lastX2 = 0;
                this.lastY2 = 0;

                if(eventAction == MotionEvent.ACTION_POINTER_UP)
                {
                    // With -1 in both coordinates the move test fails, so moves are ignored until
                    // the next ACTION_DOWN stores a fresh point.
                    this.lastX = -1;
                    this.lastY = -1;
                }
                break;

            default:
                break;
        }

        return !this.mapState.isLocked;
    }

}
