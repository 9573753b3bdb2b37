package utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import common.VibrationHelper;

/**
 * Helpers shared by the input screens.
 */
public class Utils {

    /**
     * Vibrates for the given time.
     */
    public static void vibrate(Context context, int milliseconds) {
        VibrationHelper.vibrate(context, milliseconds);
    }

    /**
     * Hides the soft keyboard from the window of the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the text of a field as a number.
     *
     * @return the value, or NaN when the text is not a number.
     */
    public static float getFloatValue(EditText editText) {
        try {
            return Float.parseFloat(editText.getText().toString());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
