/*
 * Checks the vibration feedback on the input and result screens. Ordinary page moves vibrate for
 * 150 ms and opening the result vibrates for 300 ms while the vibrate preference is on. Turning
 * the preference off silences those calls but not the vibration for a refused age input.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

public class VibrationTest extends AppTestBase {

    @Test
    public void vibratesWhenTheSwitchIsOn() {
        InputActivity input = openInput();
        // Clears the vibration recorded while input opened, so the check below sees only the
        // vibration from the next click.
        ShadowVibrator.reset();
        click(input, R.id.ButtonPageNext);
        assertEquals(150, vibrator().getMilliseconds());
        click(input, R.id.ButtonPageSkip);
        ShadowVibrator.reset();
        // Opening the result screen vibrates twice the duration.
        enter(input, 0, "25", "60");
        assertEquals(300, vibrator().getMilliseconds());
    }

    @Test
    public void switchOffSilencesTheCheckedCallsOnly() {
        // commit writes the preference synchronously, so the switch is already off before the
        // input screen reads it.
        preferences().edit().putBoolean(app().getString(R.string.preferences_user_vibrate), false).commit();
        Activity result = enter(openInput(), 0, "25", "60");
        assertEquals(0, vibrator().getMilliseconds());

        // A refused input and the result's done button vibrate whatever the switch says.
        result.onBackPressed();
        host.settle();
        InputActivity again = (InputActivity) host.top();
        click(again, R.id.ButtonPageNext);
        click(again, R.id.ButtonPageNext);
        ((EditText) again.findViewById(R.id.activity_bmr_age_input)).setText("5");
        click(again, R.id.ButtonPageNext);
        assertEquals(150, vibrator().getMilliseconds());
    }
}
