/*
 * Drives the input screen through AppTestBase and checks its results: the calories shown on the
 * result screen for three entries, the refusal of out-of-range age and weight, the result codes
 * for done and back, the hidden reset reached by eleven taps, and the settings panel whose apply
 * saves theme and vibrate and starts the app again. Values are read from views, the activity's
 * resultIntent, the shared preferences and Robolectric's toast and dialog shadows.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class InputActivityTest extends AppTestBase {

    /**
     * Reads the calories line of the result screen as text, such as 1375 kcal.
     */
    private static String basalText(Activity result) {
        return ((TextView) result.findViewById(R.id.basal_calories)).getText().toString();
    }

    @Test
    public void doneComputesTheCaloriesOfEachBranchAndReturnsResult1() {
        InputActivity input = openInput();
        Activity result = enter(input, 0, "25", "60");
        // Done sets result code 1 on the input screen; the result screen is the newest host screen
        // and was started with request code 3.
        assertEquals(1, shadowOf(input).getResultCode());
        assertSame(ResultActivity.class, result.getClass());
        assertEquals(3, host.screens.get(host.screens.size() - 1).requestCode);
        assertEquals("1375 kcal", basalText(result));

        // Try again reopens the input screen; a woman over 30 gets the women's formula.
        result.findViewById(R.id.ButtonPageGotIt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling launches the new input screen that the dialog's positive button starts.
        host.settle();
        assertEquals("1333 kcal", basalText(enter((InputActivity) host.top(), 0, "40", "60")));

        // Back on the result screen also returns to an input screen; item 1 with age 40 and weight
        // 80 then gives 1790 kcal.
        host.top().onBackPressed();
        host.settle();
        assertEquals("1790 kcal", basalText(enter((InputActivity) host.top(), 1, "40", "80")));
    }

    @Test
    public void ageAndWeightOutOfRangeAreRefusedWithToastFallbackAndNoMove() {
        InputActivity input = openInput();
        click(input, R.id.ButtonPageNext);
        // Two Next taps reach the age slide, page 2.
        click(input, R.id.ButtonPageNext);
        EditText age = input.findViewById(R.id.activity_bmr_age_input);
        // 9, 71 and an empty field are each refused: the pager stays on page 2, the stored age
        // stays 20 and the invalid age toast shows.
        for (String bad : new String[]{"9", "71", ""}) {
            age.setText(bad);
            click(input, R.id.ButtonPageNext);
            assertEquals(2, page(input));
            assertEquals(20, input.resultIntent.getIntExtra("Age", 0));
            assertEquals(app().getString(R.string.invalid_age_text), ShadowToast.getTextOfLatestToast());
            // Clearing the toast shadow makes each round's check see only its own toast.
            ShadowToast.reset();
        }
        // 10 is accepted: the pager moves to page 3 and the age is stored.
        age.setText("10");
        click(input, R.id.ButtonPageNext);
        assertEquals(3, page(input));
        assertEquals(10, input.resultIntent.getIntExtra("Age", 0));

        EditText weight = input.findViewById(R.id.activity_bmr_weight_input);
        for (String bad : new String[]{"10", "600", ""}) {
            weight.setText(bad);
            // A refused weight leaves the input screen on top and not finishing, with the stored
            // weight still 65.
            assertSame(input, click(input, R.id.ButtonPageGotIt));
            assertFalse(input.isFinishing());
            assertEquals(65f, input.resultIntent.getFloatExtra("Weight", 0), 0);
            assertEquals(app().getString(R.string.invalid_weight_text), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }

        // Skip goes back a page.
        click(input, R.id.ButtonPageSkip);
        assertEquals(2, page(input));
    }

    @Test
    public void backReturns2AndThanksSavesTheValuesSoFar() {
        InputActivity input = openInput();
        click(input, R.id.ButtonPageNext);
        ((Spinner) input.findViewById(R.id.activity_bmr_genre_input)).setSelection(1);
        click(input, R.id.ButtonPageNext);
        // Back after only the sex slide gives result code 2 and the thanks screen, with Male saved
        // for item 1 and, with no age entered, age saved as 0.
        input.onBackPressed();
        host.settle();
        assertEquals(2, shadowOf(input).getResultCode());
        assertSame(ThanksActivity.class, host.top().getClass());
        assertEquals("Male", preferences().getString(app().getString(R.string.preferences_user_genre), null));
        assertEquals(0, preferences().getInt(app().getString(R.string.preferences_user_age), -1));
    }

    @Test
    public void elevenTapsOnTheExplanationResetTheValues() {
        // Seeds a saved sex and age so the reset has values to replace; commit writes them before
        // the app starts.
        preferences().edit().putString(app().getString(R.string.preferences_user_genre), "Male")
                .putInt(app().getString(R.string.preferences_user_age), 44).commit();
        InputActivity input = openInput();
        Spinner genre = input.findViewById(R.id.activity_bmr_genre_input);
        assertEquals(1, genre.getSelectedItemPosition());
        View reset = input.findViewById(R.id.explanation_reset);
        // Ten taps show nothing; the eleventh shows the toast and resets sex to item 0, age 20,
        // weight 65 and calories 0 in the spinner and the preferences.
        for (int i = 0; i < 10; i++)
            reset.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        reset.performClick();
        assertEquals("Reset user settings", ShadowToast.getTextOfLatestToast());
        assertEquals(0, genre.getSelectedItemPosition());
        assertEquals("Female", preferences().getString(app().getString(R.string.preferences_user_genre), null));
        assertEquals("Female", preferences().getString(app().getString(R.string.preferences_user_genre_string), null));
        assertEquals(20, preferences().getInt(app().getString(R.string.preferences_user_age), 0));
        assertEquals(65f, preferences().getFloat(app().getString(R.string.preferences_user_weight), 0), 0);
        assertEquals(0f, preferences().getFloat(app().getString(R.string.preferences_user_calories), -1), 0);
        assertEquals(20, input.resultIntent.getIntExtra("Age", 0));
    }

    /**
     * Found as the first ImageView child of view_pager rather than by id; null if there is none.
     */
    private static ImageView settingsIcon(Activity input) {
        ViewGroup root = input.findViewById(R.id.view_pager);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof ImageView)
                return (ImageView) root.getChildAt(i);
        return null;
    }

    @Test
    public void settingsApplySavesThemeAndVibrateAndRelaunchesTheApp() {
        InputActivity input = openInput();
        View lock = input.findViewById(R.id.lock);
        assertEquals(View.INVISIBLE, lock.getVisibility());
        assertEquals(R.drawable.ic_settings_black, shadowOf(settingsIcon(input).getDrawable()).getCreatedFromResId());
        // The first tap on the icon shows the lock overlay, and a tap on the lock hides it again.
        settingsIcon(input).performClick();
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        assertEquals(View.INVISIBLE, lock.getVisibility());

        settingsIcon(input).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.normal_check).getVisibility());
        input.findViewById(R.id.dark).performClick();
        assertEquals(View.INVISIBLE, input.findViewById(R.id.normal_check).getVisibility());
        assertEquals(View.VISIBLE, input.findViewById(R.id.dark_check).getVisibility());
        ((Switch) input.findViewById(R.id.vibrate)).setChecked(false);
        input.findViewById(R.id.apply).performClick();
        // peek leaves the start queued, so host.settle below still finds and launches the new
        // MainActivity.
        Intent launch = shadowOf(input).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(R.style.BasalMetabolicRate_Theme_Dark,
                preferences().getInt(app().getString(R.string.preferences_user_theme), 0));
        assertFalse(preferences().getBoolean(app().getString(R.string.preferences_user_vibrate), true));

        // The relaunched app restores them: white icon, dark check.
        host.settle();
        // After settle launches MainActivity, one second more gets past the introduction to the
        // new input screen.
        InputActivity next = (InputActivity) host.run(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_settings_white, shadowOf(settingsIcon(next).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, next.findViewById(R.id.dark_check).getVisibility());
        assertFalse(((Switch) next.findViewById(R.id.vibrate)).isChecked());
    }
}
