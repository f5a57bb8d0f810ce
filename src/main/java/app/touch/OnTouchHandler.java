package app.touch;

import android.view.MotionEvent;

/**
 * Takes the touch events that a chart view hands on.
 */
public interface OnTouchHandler
{

    /**
     * @return whether the event was handled
     */
    boolean onTouch(MotionEvent motionEvent);

}
