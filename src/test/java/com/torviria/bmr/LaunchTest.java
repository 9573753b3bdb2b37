/*
 * Checks what MainActivity does at launch: saved theme and vibrate settings restored into
 * MainActivity.UserSettings, an unknown theme falling back to Normal, the introduction started
 * with request code 1, and the introduction's first-run values handed to the input screen after
 * one second.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import java.time.Duration;
import java.util.Locale;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchRestoresSavedSettingsAndOpensIntroForRequest1() {
        preferences().edit().putInt(app().getString(R.string.preferences_user_theme), R.style.BasalMetabolicRate_Theme_Dark)
                .putBoolean(app().getString(R.string.preferences_user_vibrate), false).commit();
        host.start();
        assertEquals(R.style.BasalMetabolicRate_Theme_Dark, MainActivity.UserSettings.theme);
        assertFalse(MainActivity.UserSettings.vibrateEnabled);
        // Screen 0 is MainActivity itself, so screen 1 is the first one it started.
        AppHost.Screen intro = host.screens.get(1);
        assertSame(IntroActivity.class, intro.controller.get().getClass());
        assertEquals(1, intro.requestCode);
    }

    @Test
    public void unknownSavedThemeFallsBackToNormal() {
        // An unknown saved theme id must give the normal theme; vibrate, not saved here, reads as
        // on.
        preferences().edit().putInt(app().getString(R.string.preferences_user_theme), 12345).commit();
        host.start();
        assertEquals(R.style.BasalMetabolicRate_Theme_Normal, MainActivity.UserSettings.theme);
        assertTrue(MainActivity.UserSettings.vibrateEnabled);
    }

    @Test
    public void localeWithANumericRegionStillOpensTheIntro() {
        // Sets the JVM default locale to a tag whose region is a number rather than letters; the
        // start must still reach the introduction.
        Locale.setDefault(Locale.forLanguageTag("es-419"));
        assertSame(IntroActivity.class, host.start().getClass());
    }

    @Test
    public void introReturnsFirstRunValuesAfterOneSecondAndInputOpensWithThem() {
        host.start();
        // At 900 ms the introduction is still on top; 100 ms more reaches its 1 s timer, and the
        // input screen opens as screen 2 with request code 2.
        assertSame(IntroActivity.class, host.run(Duration.ofMillis(900)).getClass());
        InputActivity input = (InputActivity) host.run(Duration.ofMillis(100));
        AppHost.Screen screen = host.screens.get(2);
        assertEquals(2, screen.requestCode);
        Intent intent = screen.intent;
        assertEquals("Female", intent.getStringExtra("Genre"));
        assertEquals("Female", intent.getStringExtra("Genre String"));
        assertEquals(0, intent.getIntExtra("Age", -1));
        assertEquals(50f, intent.getFloatExtra("Weight", 0), 0);
        assertEquals(1000f, intent.getFloatExtra("Calories", 0), 0);
        assertSame(input, screen.controller.get());
    }
}
