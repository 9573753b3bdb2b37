/*
 * Gives the app tests one AppHost each and helpers that start the app, read its preferences and
 * vibrator, and walk the input screen's slides, settling the host after each tap so new or
 * finished screens are handled before a test looks at the top one.
 */
package com.torviria.bmr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

/**
 * Runs the app from its start through {@link AppHost}, as the start example does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh host and an empty screen
     * list.
     */
    protected final AppHost host = new AppHost();

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences preferences() {
        // Opened by the name in preferences_user, the file the tests seed before start and check
        // afterwards.
        return app().getSharedPreferences(app().getString(R.string.preferences_user), Context.MODE_PRIVATE);
    }

    protected static ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * Starts the app and waits out the introduction.
     */
    protected InputActivity openInput() {
        host.start();
        // One second of looper time lets the introduction's timer finish it and the input screen
        // open.
        return (InputActivity) host.run(Duration.ofSeconds(1));
    }

    protected Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling before host.top() means the returned activity is any screen the tap opened, or
        // the same one if it opened none.
        host.settle();
        return host.top();
    }

    protected int page(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.ViewPager)).getCurrentItem();
    }

    /**
     * Walks the slides from the first one with the given sex (spinner item), age and weight, and
     * taps done.
     */
    protected Activity enter(InputActivity input, int genre, String age, String weight) {
        // Each Next tap moves one slide, so this must start on the first slide.
        click(input, R.id.ButtonPageNext);
        ((Spinner) input.findViewById(R.id.activity_bmr_genre_input)).setSelection(genre);
        click(input, R.id.ButtonPageNext);
        ((EditText) input.findViewById(R.id.activity_bmr_age_input)).setText(age);
        click(input, R.id.ButtonPageNext);
        ((EditText) input.findViewById(R.id.activity_bmr_weight_input)).setText(weight);
        return click(input, R.id.ButtonPageGotIt);
    }
}
