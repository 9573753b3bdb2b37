package common;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * ------------------------------------------------------------------------------------------------
 * The {@link VibrationHelper} vibrates the device. The callers check the user's vibrate switch.
 *
 */
public class VibrationHelper {

    /**
     * The system vibrator.
     */
    private static Vibrator vibrator;

    /**
     * Takes the system vibrator.
     *
     * @param activity the starting activity.
     */
    public static void initialize(Activity activity) {
        vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Vibrates for the given time.
     *
     * @param context the calling context.
     * @param milliseconds the vibration duration.
     */
    public static void vibrate(Context context, int milliseconds) {
        vibrator.vibrate(milliseconds);
    }
}
