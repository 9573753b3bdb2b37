package util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import utils.Utils;

/**
 * Keeps the soft keyboard out of the way on the library screens.
 */
public class ActivityUi {

    /**
     * Keeps the soft keyboard hidden when the screen opens. Call it before setContentView.
     */
    public static void setUp(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Clears the focus held in the view tree and hides the keyboard, so a field of the page left
     * behind keeps neither.
     */
    public static void refresh(Activity activity, View root) {
        View focused = root.findFocus();
        if (focused != null)
            focused.clearFocus();
        Utils.hideKeyboard(activity, root);
    }
}
