package util;

import android.app.Activity;
import android.util.Log;

/**
 * Writes the log lines of the library screens.
 */
public class ActivityLog {

    /**
     * Writes an INFO line tagged with the activity's local class name.
     */
    public static void log(Activity activity, String message) {
        Log.println(Log.INFO, activity.getLocalClassName(), message);
    }
}
