package app;

import android.app.Activity;
import android.util.Log;

/**
 * The app error log: an exception caught while a task handles its response is written to the
 * Android log under the activity's name, with the caller's code; the user sees nothing.
 */
public class Errorlog {

    /**
     * Nothing is rethrown or shown. The activity must not be null, because its simple class name
     * is the log tag.
     */
    public static void writeErrorLog(Exception exception, Activity activity, int code) {
        Log.e(activity.getClass().getSimpleName(), "error " + code, exception);
    }
}
