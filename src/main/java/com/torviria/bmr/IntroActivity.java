package com.torviria.bmr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import common.activity.TimedActivity;

/**
 * ------------------------------------------------------------------------------------------------
 * The {@link IntroActivity} is used to display introduction messages to the user.
 *
 * <p> The saved values are loaded from the preferences and returned to the {@link MainActivity}.
 *
 */
public class IntroActivity extends TimedActivity {

    /**
     * Defines the {@link Intent} used in this class.
     */
    protected Intent resultIntent;

    /**
     * Result code 1 is returned, but MainActivity ignores the code for request 1 and always
     * forwards these extras to InputActivity.
     */
    @Override
    protected void onFinish() {
        Log.println(Log.INFO, this.getLocalClassName(), "On finish");
        // Set the result
        setResult(1, resultIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Load the saved theme
        setTheme(MainActivity.UserSettings.theme);
        // setTheme has to run before super.onCreate and setContentView, or the layout is inflated
        // with the manifest theme instead of the saved one.
        super.onCreate(savedInstanceState);

        // Initialize the result intent
        resultIntent = new Intent();

        // Load previous values
        restoreInformation();

        setContentView(R.layout.intro_layout);
        // resultIntent is created and filled before the timer starts, so the values are ready by
        // the time onFinish returns them.
        startTimer(1000);
    }

    /**
     * Loads the saved values from the shared preferences into the result intent.
     */
    protected void restoreInformation() {
        // On a first run nothing is stored and the read defaults apply: Genre and Genre String
        // "Female", Age 0, Weight 50, Calories 1000. The extra keys must match the ones read in
        // ResultActivity and ThanksActivity.
        Log.println(Log.INFO, this.getLocalClassName(), "Restore information");
        // Get the preferences
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preferences_user),
                Context.MODE_PRIVATE);

        // Set the gender for next page
        resultIntent.putExtra("Genre",
                preferences.getString(getResources().getString(R.string.preferences_user_genre),
                        "Female"));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Genre (" +
                resultIntent.getStringExtra("Genre") + ")");

        // Set the genre string for next page
        resultIntent.putExtra("Genre String",
                preferences.getString(getResources().getString(R.string.preferences_user_genre_string),
                        "Female"));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Genre String (" +
                resultIntent.getStringExtra("Genre String") + ")");

        // Set the age for next page
        resultIntent.putExtra("Age",
                preferences.getInt(getResources().getString(R.string.preferences_user_age),
                        0));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Age (" +
                resultIntent.getIntExtra("Age", 0) + ")");

        // Set the weight for the next page
        resultIntent.putExtra("Weight",
                preferences.getFloat(getResources().getString(R.string.preferences_user_weight),
                        50));
        // The extra is always set just above, so this log shows the stored or default value, never
        // the 0 fallback.
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Weight (" +
                resultIntent.getFloatExtra("Weight", 0f) + ")");

        // Set the calories for the next page
        resultIntent.putExtra("Calories",
                preferences.getFloat(getResources().getString(R.string.preferences_user_calories),
                        1000));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Calories (" +
                resultIntent.getFloatExtra("Calories", 0) + ")");
    }
}
