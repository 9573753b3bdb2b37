package com.torviria.bmr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import common.VibrationHelper;
import common.activity.TimedActivity;

/**
 * ------------------------------------------------------------------------------------------------
 * The {@link ThanksActivity} thanks the user and saves the values passed from the
 * {@link MainActivity} to the preferences.
 *
 */
public class ThanksActivity extends TimedActivity {


    /**
     * Only vibrates and sets no result, since MainActivity opened this with startActivity and has
     * already finished.
     */
    @Override
    protected void onFinish() {
        // Vibrate
        VibrationHelper.vibrate(this, MainActivity.UserSettings.vibrateDuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Load the saved theme
        setTheme(MainActivity.UserSettings.theme);
        // The theme must be set before super.onCreate and setContentView to take effect.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thanks_layout);
        startTimer(2000);
    }

    /**
     * Saving in onStart repeats the write every time the activity becomes visible. The intent is
     * the same, so the stored values do not change. commit writes synchronously on the calling
     * thread.
     */
    @Override
    protected void onStart() {
        // Call super method
        super.onStart();

        // Save preferences
        savePreferences();
    }

    /**
     * Save the preferences.
     */
    @SuppressLint("ApplySharedPref")
    protected void savePreferences() {
        // Log
        Log.println(Log.INFO, this.getLocalClassName(), "Save information");

        // Get the preferences
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preferences_user),
                Context.MODE_PRIVATE);

        // Get the user preferences
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        // Save the genre
        preferencesEditor.putString(getResources().getString(R.string.preferences_user_genre),
                getIntent().getStringExtra("Genre"));
        // A missing Genre extra is null here, and putString with null removes the key.
        // IntroActivity then falls back to "Female" on the next run.
        Log.println(Log.INFO, this.getLocalClassName(), "Save: Genre (" +
                getIntent().getStringExtra("Genre") + ")");

        // Save the genre string
        preferencesEditor.putString(getResources().getString(R.string.preferences_user_genre_string),
                getIntent().getStringExtra("Genre String"));
        Log.println(Log.INFO, this.getLocalClassName(), "Save: Genre String (" +
                getIntent().getStringExtra("Genre String") + ")");

        // Save the age
        preferencesEditor.putInt(getResources().getString(R.string.preferences_user_age),
                getIntent().getIntExtra("Age", 0));
        Log.println(Log.INFO, this.getLocalClassName(), "Save: Age (" +
                getIntent().getIntExtra("Age", 0) + ")");

        // Save the weight
        preferencesEditor.putFloat(getResources().getString(R.string.preferences_user_weight),
                getIntent().getFloatExtra("Weight", 50));
        // Weight falls back to 50 and Calories to 1000, matching IntroActivity's read defaults.
        // The 0 in these log reads is not what gets saved.
        Log.println(Log.INFO, this.getLocalClassName(), "Save: Weight (" +
                getIntent().getFloatExtra("Weight", 0) + ")");

        // Save the calories
        preferencesEditor.putFloat(getResources().getString(R.string.preferences_user_calories),
                getIntent().getFloatExtra("Calories", 1000));
        Log.println(Log.INFO, this.getLocalClassName(), "Save: Calories (" +
                getIntent().getFloatExtra("Calories", 0) + ")");

        // Commit the data to the preferences
        preferencesEditor.commit();
    }
}
