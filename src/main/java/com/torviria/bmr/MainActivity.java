package com.torviria.bmr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.MissingResourceException;

import common.VibrationHelper;
import ads.AdHelper;

/**
 * ------------------------------------------------------------------------------------------------
 * The {@link MainActivity} chains the introduction, input, result and thanks activities.
 *
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Stores the user settings.
     */
    static class UserSettings {
        /**
         * The theme code.
         */
        static int theme = R.style.BasalMetabolicRate_Theme_Normal;
        /**
         * Vibration state.
         */
        static boolean vibrateEnabled = true;

        /**
         * The default vibration duration
         */
        static int vibrateDuration = 150;
    }

    /**
     * Log current locale.
     */
    void logLocale() {
        // getISO3Language and getISO3Country throw MissingResourceException when the locale has no
        // three-letter code, such as a numeric region; the locale is then logged without them.
        Locale loc = Locale.getDefault();
        try {
            Log.println(Log.INFO, this.getLocalClassName(), "Locale (" +
                    loc.getLanguage() + ", " +
                    loc.getISO3Language() + ", " +
                    loc.getCountry() + ", " +
                    loc.getISO3Country() + ", " +
                    loc.getDisplayCountry() + ", " +
                    loc.getDisplayName() + ", " +
                    loc.toString() + ", " +
                    loc.getDisplayLanguage() +
                    ")");
        } catch (MissingResourceException e) {
            Log.println(Log.INFO, this.getLocalClassName(), "Locale (" + loc.toString() + ")");
        }
    }

    /**
     * Request codes are 1 intro, 2 input and 3 result. Request 1 always leads to InputActivity,
     * whatever its result code or data. Request 2 with result 1 leads to ResultActivity. Request 3
     * with result 2 leads back to InputActivity. Every other case ends at ThanksActivity, and so
     * does any case where data is null.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the first activity is done
        if (requestCode == 1) {
            // Log
            Log.println(Log.INFO, this.getLocalClassName(), "Request the InputActivity start");
            // Show the next page
            Intent inputActivity = new Intent(this, InputActivity.class);
            // Set the result
            if (data != null) {
                // Copying the extras lets InputActivity start from the saved or previous values.
                // With null data it starts without them.
                inputActivity.putExtras(data);
            }
            // Show the next page
            startActivityForResult(inputActivity, 2);
            // Skip processing the data
            return;
            // If the second activity is done
        } else if (requestCode == 2) {
            // If the done result is received
            if (resultCode == 1) {
                // Without data the ResultActivity step is skipped and the flow falls through to
                // ThanksActivity.
                if (data != null) {
                    // Log
                    Log.println(Log.INFO, this.getLocalClassName(), "Request the ResultActivity start");
                    // Show the next page
                    Intent resultActivity = new Intent(this, ResultActivity.class);
                    // Set the result
                    resultActivity.putExtras(data);
                    // Show the next page
                    startActivityForResult(resultActivity, 3);
                    // Skip processing the data
                    return;
                }
            }
        }
        // If the back result is received from the result activity
        else if (requestCode == 3 && resultCode == 2) {
            // ResultActivity returns code 2 on back press and on its try-again button. Both reopen
            // InputActivity with the same values.
            if (data != null) {
                // Show the next page
                Intent inputActivity = new Intent(this, InputActivity.class);
                // Set the result
                inputActivity.putExtras(data);
                // Show the next page
                startActivityForResult(inputActivity, 2);
                // Skip processing the data
                return;
            }
        }
        // Show the next page
        Log.println(Log.INFO, this.getLocalClassName(), "Request the ThanksActivity start");
        // Reached for request 2 with any result but 1, request 3 with any result but 2, any
        // unknown request code, or missing data.
        Intent thanksActivity = new Intent(this, ThanksActivity.class);
        // Set the result
        if (data != null) {
            // ThanksActivity saves these extras to preferences. Without them it saves its own
            // fallback values.
            thanksActivity.putExtras(data);
        }
        //Show the next activity
        startActivity(thanksActivity);
        // Finishing here ends the chain, so leaving ThanksActivity does not come back to this
        // activity.
        finish();
    }

    /**
     * The activity is starting, so we restore the settings and show the introduction.
     *
     * @param savedInstanceState The bundle associated with this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call super method
        super.onCreate(savedInstanceState);

        // Log
        Log.println(Log.INFO, this.getLocalClassName(), "MainActivity initialising");

        // Restore preferences
        restorePreferences();

        // Initialize the vibration helper
        VibrationHelper.initialize(this);

        // Log the locale
        logLocale();

        // Initialize the ads
        AdHelper.initialize(this);

        // Show the introduction activity
        Intent introActivity = new Intent(this, IntroActivity.class);
        // Request code 1 marks the intro step for onActivityResult. restorePreferences runs
        // earlier in this method so IntroActivity's setTheme sees the saved theme.
        startActivityForResult(introActivity, 1);
    }

    /**
     * Restore the preferences.
     */
    void restorePreferences() {
        // Get the preferences
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preferences_user),
                Context.MODE_PRIVATE);

        // Get the theme code
        UserSettings.theme = preferences.getInt(getResources().getString(R.string.preferences_user_theme),
                R.style.BasalMetabolicRate_Theme_Normal);

        // If the theme is either normal, dark, or light
        if (UserSettings.theme == R.style.BasalMetabolicRate_Theme_Normal ||
                UserSettings.theme == R.style.BasalMetabolicRate_Theme_Dark ||
                UserSettings.theme == R.style.BasalMetabolicRate_Theme_Light) {
            // Do nothing
        } else {
            // Use the default theme
            UserSettings.theme = R.style.BasalMetabolicRate_Theme_Normal;
        }

        // Get the vibrate status
        UserSettings.vibrateEnabled = preferences.getBoolean(getResources().getString(R.string.preferences_user_vibrate),
                true);
    }
}
