package util;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Header layout helper: sizes the layout, sets its orientation and adds the child, as the action
 * bar titles need.
 */
public class LayoutHelper {

    /**
     * width and height size the layout itself, not the child. They are pixels or the LayoutParams
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static void addView(int width, int height, LinearLayout layout, int orientation, View child) {
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        layout.setOrientation(orientation);
        layout.addView(child);
    }
}
