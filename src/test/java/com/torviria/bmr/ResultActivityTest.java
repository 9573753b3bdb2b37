/*
 * Drives the result screen end to end through the shared test host: it fills in the input pages,
 * reads the computed calories, moves the activity-level bar, and follows the done dialog's buttons
 * to their next screens. The try-again button ends the result with code 2 and reopens input
 * carrying the same values. The exit button ends it with code 1, opens the thanks screen, and
 * saves the values. A later launch then reads those saved values back.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ResultActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the dialog that the done button shows and checks that it is on screen before returning
     * it, so a test can press one of its buttons.
     */
    private AlertDialog done(Activity result) {
        click(result, R.id.ButtonPageGotIt);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void seekBarShowsEachActivityLevelAndItsCalories() {
        // Gender choice 1 is what the later tests read back as "Male"; age and weight go in as
        // text, as a user would type them.
        Activity result = enter(openInput(), 1, "25", "70");
        // (0.063 * 70 + 2.896) * 239 = 1746.1, and the level products are truncated floats
        assertEquals("1746 kcal", text(result, R.id.basal_calories));
        SeekBar bar = result.findViewById(R.id.level_activity_bar);
        String[] levels = app().getResources().getStringArray(R.array.level_active_list_array);
        // The expected values are about 1.1, 1.3, 1.5 and 1.7 times the basal 1746.1; for example
        // 1746.1 * 1.1 = 1920.7, shown as 1920.
        String[] calories = {"1920 kcal", "2269 kcal", "2619 kcal", "2968 kcal"};
        // A touch on the bar's right end, sent through the window, reaches the bar.
        int[] at = new int[2];
        // Touch coordinates are in window space, so the bar's offset is added to a point one pixel
        // inside its right edge, halfway down.
        bar.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            result.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + bar.getWidth() - 1, at[1] + bar.getHeight() / 2f, 0));
        // A press at the bar's far end selects the highest level, index 3, so the touch path
        // updates the labels just as setProgress does.
        assertEquals(calories[3], text(result, R.id.level_calories));
        for (int level = 0; level < 4; level++) {
            bar.setProgress(level);
            assertEquals(levels[level], text(result, R.id.level_activity));
            assertEquals(calories[level], text(result, R.id.level_calories));
        }
        // Four levels map onto progress 0 to 3.
        assertEquals(3, bar.getMax());
    }

    @Test
    public void tryAgainReopensInputWithTheSameValues() {
        Activity result = enter(openInput(), 1, "33", "81.5");
        done(result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued finish and start of activities run before the result code and the new
        // top screen are checked.
        host.settle();
        assertEquals(2, shadowOf(result).getResultCode());
        InputActivity input = (InputActivity) host.top();
        // The newest recorded screen's intent is the one that reopened input, so its extras show
        // what was passed back.
        Intent values = host.screens.get(host.screens.size() - 1).intent;
        assertEquals("Male", values.getStringExtra("Genre"));
        assertEquals(33, values.getIntExtra("Age", 0));
        assertEquals(81.5f, values.getFloatExtra("Weight", 0), 0);
        // Two steps forward reach the age page, where the field is prefilled with the carried age.
        click(input, R.id.ButtonPageNext);
        click(input, R.id.ButtonPageNext);
        assertEquals("33", ((EditText) input.findViewById(R.id.activity_bmr_age_input)).getText().toString());
    }

    @Test
    public void exitGoesToThanksWhichSavesTheValuesAndClosesAfterTwoSeconds() {
        Activity result = enter(openInput(), 1, "40", "80");
        done(result).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.settle();
        // Result code 1 marks exit, against 2 for try again in the test above.
        assertEquals(1, shadowOf(result).getResultCode());
        Activity thanks = host.top();
        assertSame(ThanksActivity.class, thanks.getClass());
        assertEquals("Male", preferences().getString(app().getString(R.string.preferences_user_genre), null));
        assertEquals("Male", preferences().getString(app().getString(R.string.preferences_user_genre_string), null));
        assertEquals(40, preferences().getInt(app().getString(R.string.preferences_user_age), 0));
        assertEquals(80f, preferences().getFloat(app().getString(R.string.preferences_user_weight), 0), 0);
        // The calories are stored as a float, so they are compared within 0.1 rather than exactly.
        assertEquals(1790.8f, preferences().getFloat(app().getString(R.string.preferences_user_calories), 0), 0.1f);

        // Checking at 1900 ms and again at 2000 ms pins the closing delay to exactly two seconds.
        host.run(Duration.ofMillis(1900));
        assertFalse(thanks.isFinishing());
        host.run(Duration.ofMillis(100));
        assertTrue(thanks.isFinishing());
        // The thanks screen vibrates for 150 ms.
        assertEquals(150, vibrator().getMilliseconds());

        // The next launch's introduction returns the saved values.
        AppHost next = new AppHost();
        next.start();
        // One second of host time is enough for the new launch to reach its third screen, whose
        // intent carries the saved values.
        next.run(Duration.ofSeconds(1));
        Intent values = next.screens.get(2).intent;
        assertEquals("Male", values.getStringExtra("Genre"));
        assertEquals(40, values.getIntExtra("Age", 0));
        assertEquals(80f, values.getFloatExtra("Weight", 0), 0);
        assertEquals(1790.8f, values.getFloatExtra("Calories", 0), 0.1f);
    }
}
