/*
 * Collects a genre, an age and a weight over four slide pages, estimates daily calories from them
 * and hands everything back to the calling activity in an Intent. onCreate copies any earlier
 * values from the launching intent into resultIntent, then adds the slides in order. Each slide's
 * onShow fills its input from resultIntent, and each slide's canAdvance validates the input and
 * writes it back. onFinished adds the calorie estimate and finishes with result code 1; back
 * finishes with code 2 and no new estimate. The activity also hosts a settings overlay that saves
 * theme and vibration choices to shared preferences and relaunches the app, and it drives a banner
 * ad through the activity lifecycle.
 */
package com.torviria.bmr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import torviria.slide.SlideActivity;
import torviria.slide.SlidePage;
import utils.Utils;
import ads.AdHelper;

/**
 * Activity that displays insert information views for user.
 */

public class InputActivity extends SlideActivity {
    /**
     * Shared state for the whole activity, holding the extras Genre, Genre String, Age, Weight and
     * sometimes Calories. restoreInformation seeds it, the slides read and overwrite it, and it is
     * returned as the result on both finish paths.
     */
    protected Intent resultIntent;
    /**
     * The four slide fields are assigned in the instance initializer, which runs at construction,
     * so they are already non-null when onCreate passes them to addSlide.
     */
    private SlidePage explanationSlide;
    private SlidePage genreSlide;
    private SlidePage ageSlide;
    private SlidePage weightSlide;

    static {
        new AdListener() {
            @Override
            public void onAdClicked() {
                Log.println(Log.INFO, getClass().getName() + ".onAdClicked()",
                        "A click is recorded for an ad. At the current time, this method is only used with native ads originating from Google in one of the system-defined formats (App Install or Content)");
            }

            @Override
            public void onAdClosed() {
                Log.println(Log.INFO, getClass().getName() + ".onAdClosed()",
                        "The user is about to return to the application after clicking on an ad");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed. Something happened internally; for instance, an invalid response was received from the ad server");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed. The ad request was unsuccessful due to network connectivity");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed. The ad request was successful, but no ad was returned due to lack of ad inventory");
                        break;
                    default:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed (Code: " + errorCode + ")");
                        break;
                }
            }

            @Override
            public void onAdImpression() {
                Log.println(Log.INFO, getClass().getName() + ".onAdImpression()",
                        "An impression is recorded for an ad. At the current time, this method is only used with native ads originating from Google in one of the system-defined formats (App Install or Content)");
            }

            @Override
            public void onAdLeftApplication() {
                Log.println(Log.INFO, getClass().getName() + ".onAdLeftApplication()",
                        "Ad leaves the application (e.g., to go to the browser)");
            }

            @Override
            public void onAdLoaded() {
                Log.println(Log.INFO, getClass().getName() + ".onAdLoaded()", "Ad is received");
            }

            @Override
            public void onAdOpened() {
                Log.println(Log.INFO, getClass().getName() + ".onAdOpened()",
                        "Ad opens an overlay that covers the screen");
            }
        };
    }

    /**
     * Picks a linear formula by genre and by age band, where only ages above 30 use the older
     * band, and converts the result from megajoules by 239. Example: Female, age 25, weight 60
     * gives 0.062*60+2.036 = 5.756, times 239 is about 1375.7. Male, age 40, weight 80 gives
     * 0.048*80+3.653 = 7.493, about 1790.8. Any genre other than the exact strings "Female" or
     * "Male" yields 0. genre must be non-null, because equals is called on it.
     */
    private static float estimateCalories(String genre, int age, float weight){
        // Daily energy by gender and age band, scaled to kilocalories
        float megajoules;
        if (genre.equals("Female"))
        {
            megajoules = (age > 30) ?  (0.034f * weight + 3.538f) : (0.062f * weight + 2.036f);
        }
        else if (genre.equals("Male"))
        {
            megajoules = (age > 30) ?  (0.048f * weight + 3.653f) : (0.063f * weight + 2.896f);
        }
        else
        {
            megajoules = 0;
        }

        return megajoules * 239.0f;
    }

    /**
     * setResult has to run before finish so that the caller receives this code and intent when the
     * activity closes.
     */
    private void finishWithResult(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Code 2 marks a return without completion. The caller still gets every value collected so
        // far, but no freshly computed Calories.
        finishWithResult(2, resultIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates any views, or it would not apply to
        // this screen.
        setTheme(MainActivity.UserSettings.theme);

        super.onCreate(savedInstanceState);

        // The intent has to exist before restoreInformation, which writes the restored values
        // into it.
        resultIntent = new Intent();
        restoreInformation();

        // Slides are added in display order, so the explanation comes first and the weight page
        // last.
        addSlide(explanationSlide);
        addSlide(genreSlide);
        addSlide(ageSlide);
        addSlide(weightSlide);

        styleButtons();

        // The banner is created through AdHelper and placed on top of the slide pager's layout.
        final View adViewBanner = AdHelper.createAdView(this, AdHelper.AdType.Banner, 65, true);
        final RelativeLayout layout = findViewById(R.id.view_pager);
        layout.addView(adViewBanner);

        // The menu is built into the lock overlay first. The settings button added next only makes
        // that overlay visible.
        setupSettingsMenu();
        setupSettingsButton();

        // Opening the screen vibrates for twice the per-slide duration, and only when vibration is
        // enabled.
        if (MainActivity.UserSettings.vibrateEnabled)
            Utils.vibrate(this, MainActivity.UserSettings.vibrateDuration * 2);
    }

    @Override
    protected void onDestroy() {
        // The ad view is looked up by id and may be absent. It is destroyed before super.onDestroy
        // so it is released while the activity still exists.
        if (findViewById(R.id.ad_google) != null)
            ((BaseAdView) findViewById(R.id.ad_google)).destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are refreshed after super.onResume each time the activity returns to the foreground.
        AdHelper.updateAds(this);
    }

    @Override
    protected void onPause() {
        // The ad view is paused before the activity itself pauses, and only if it exists.
        if (findViewById(R.id.ad_google) != null)
            ((BaseAdView) findViewById(R.id.ad_google)).pause();
        super.onPause();
    }

    @Override
    protected void onFinished() {
        // Each value is read back from the result intent, so it holds whatever the last successful
        // canAdvance wrote, or what restoreInformation copied in. A missing age or weight
        // reads as 0.
        String genre = resultIntent.getStringExtra("Genre");
        float calories = estimateCalories(genre,
                resultIntent.getIntExtra("Age", 0),
                resultIntent.getFloatExtra("Weight", 0));

        // The estimate is stored under its own key beside the inputs. Result code 1 then tells the
        // caller that all slides were completed.
        resultIntent.putExtra("Calories", calories);

        finishWithResult(1, resultIntent);
    }

    /**
     * Copies Genre, Genre String, Age and Weight from the launching intent into resultIntent. A
     * missing string becomes null, and a missing age or weight becomes 0, which the age and weight
     * slides treat as absent. The keys are always written, even when the launching intent lacks
     * them.
     */
    protected void restoreInformation() {
	    Log.println(Log.INFO, getLocalClassName(), "Restore information");

        // If start the application from previous activity, load the last sate from previous activity
        resultIntent.putExtra("Genre", getIntent().getStringExtra("Genre"));
	    Log.println(Log.INFO, getLocalClassName(), "Restore: Genre (" + resultIntent.getStringExtra("Genre") + ")");

        resultIntent.putExtra("Genre String", getIntent().getStringExtra("Genre String"));
	    Log.println(Log.INFO, getLocalClassName(), "Restore: Genre String (" + resultIntent.getStringExtra("Genre String") + ")");

        resultIntent.putExtra("Age", getIntent().getIntExtra("Age", 0));
	    Log.println(Log.INFO, getLocalClassName(), "Restore: Age (" + resultIntent.getIntExtra("Age", 0) + ")");

        resultIntent.putExtra("Weight", getIntent().getFloatExtra("Weight", 0));
	    Log.println(Log.INFO, getLocalClassName(), "Restore: Weight (" + resultIntent.getFloatExtra("Weight", 0) + ")");

	    // Calories from the launching intent is only logged and never copied, so a stale estimate
	    // cannot reach the result.
	    Log.println(Log.INFO, getLocalClassName(), "Restore: Calories (" + getIntent().getFloatExtra("Calories", 0) + ") - Ignored!!!");
    }

    /**
     * The next, skip and done buttons all get the same bordered background drawable.
     */
    protected void styleButtons() {
        Button button = getNextButton();
        button.setBackgroundResource(R.drawable.border_button);

        button = getSkipButton();
        button.setBackgroundResource(R.drawable.border_button);

        button = getDoneButton();
        button.setBackgroundResource(R.drawable.border_button);
    }

    /**
     * Builds the theme and vibration menu and places it inside the lock overlay. Each theme row
     * has a check mark, and exactly one of them is visible at a time. That visible check is the
     * only record of the chosen theme until apply is pressed.
     */
    void setupSettingsMenu() {
        final View menu = getLayoutInflater().inflate(R.layout.menu_settings, null);
        final View normalTheme = menu.findViewById(R.id.normal);
        final View darkTheme = menu.findViewById(R.id.dark);
        final View lightTheme = menu.findViewById(R.id.light);
        final Switch swtVibrate = menu.findViewById(R.id.vibrate);
        final Button applyButton = menu.findViewById(R.id.apply);

        // All checks start hidden, and then the block below shows the one that matches the current
        // theme.
        normalTheme.findViewById(R.id.normal_check).setVisibility(View.INVISIBLE);
        darkTheme.findViewById(R.id.dark_check).setVisibility(View.INVISIBLE);
        lightTheme.findViewById(R.id.light_check).setVisibility(View.INVISIBLE);

        {
            View theme;
            switch(MainActivity.UserSettings.theme) {
                case R.style.BasalMetabolicRate_Theme_Light:
                    theme = lightTheme.findViewById(R.id.light_check);
                    break;
                case R.style.BasalMetabolicRate_Theme_Dark:
                    theme = darkTheme.findViewById(R.id.dark_check);
                    break;
                case R.style.BasalMetabolicRate_Theme_Normal:
                // Any theme id other than light or dark falls back to marking the normal theme.
                default:
                    theme = normalTheme.findViewById(R.id.normal_check);
                    break;
            }

            theme.setVisibility(View.VISIBLE);
        }

        swtVibrate.setChecked(MainActivity.UserSettings.vibrateEnabled);

        // The three row listeners act as a hand-made radio group: each shows its own check and
        // hides the other two.
        normalTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                normalTheme.findViewById(R.id.normal_check).setVisibility(View.VISIBLE);
                darkTheme.findViewById(R.id.dark_check).setVisibility(View.INVISIBLE);
                lightTheme.findViewById(R.id.light_check).setVisibility(View.INVISIBLE);
            }
        });
        darkTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                normalTheme.findViewById(R.id.normal_check).setVisibility(View.INVISIBLE);
                darkTheme.findViewById(R.id.dark_check).setVisibility(View.VISIBLE);
                lightTheme.findViewById(R.id.light_check).setVisibility(View.INVISIBLE);
            }
        });
        lightTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                normalTheme.findViewById(R.id.normal_check).setVisibility(View.INVISIBLE);
                darkTheme.findViewById(R.id.dark_check).setVisibility(View.INVISIBLE);
                lightTheme.findViewById(R.id.light_check).setVisibility(View.VISIBLE);
            }
        });

        // Apply reads the selected theme from whichever check is visible. It saves that theme id
        // and the switch state to the user preferences; editor.apply writes them asynchronously.
        // It then starts the package's launch activity.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            public void onClick(View v) {
                Intent mainIntent;
                SharedPreferences.Editor editor;

                // The three branches differ only in the theme id they save. If none of the checks
                // is visible, nothing is saved and nothing is started.
                if (normalTheme.findViewById(R.id.normal_check).getVisibility() == View.VISIBLE) {
                    editor = getSharedPreferences(getString(R.string.preferences_user), MODE_PRIVATE).edit();
                    editor.putInt(getResources().getString(R.string.preferences_user_theme), R.style.BasalMetabolicRate_Theme_Normal);
                    editor.putBoolean(getResources().getString(R.string.preferences_user_vibrate), swtVibrate.isChecked());
                    editor.apply();

                    mainIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    // When the package has no launch intent, the preferences are still saved but
                    // no activity is started.
                    if(mainIntent == null) return;

                } else if (darkTheme.findViewById(R.id.dark_check).getVisibility() == View.VISIBLE) {
                    editor = getSharedPreferences(getString(R.string.preferences_user), MODE_PRIVATE).edit();
                    editor.putInt(getResources().getString(R.string.preferences_user_theme), R.style.BasalMetabolicRate_Theme_Dark);
                    editor.putBoolean(getResources().getString(R.string.preferences_user_vibrate), swtVibrate.isChecked());
                    editor.apply();

                    mainIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    if(mainIntent == null) return;

                } else if (lightTheme.findViewById(R.id.light_check).getVisibility() == View.VISIBLE) {
                    editor = getSharedPreferences(getString(R.string.preferences_user), MODE_PRIVATE).edit();
                    editor.putInt(getResources().getString(R.string.preferences_user_theme), R.style.BasalMetabolicRate_Theme_Light);
                    editor.putBoolean(getResources().getString(R.string.preferences_user_vibrate), swtVibrate.isChecked());
                    editor.apply();

                    mainIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    if(mainIntent == null) return;

                } else return;

                // CLEAR_TOP removes activities above the launch activity in its task, and NEW_TASK
                // lets the launch run from this context.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            }
        });

        // The lock layout is a full overlay that holds the menu centered inside it.
        final RelativeLayout touchable = findViewById(R.id.lock);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchable.addView(menu, params);

        // The overlay starts hidden and is raised above the pager so that it draws over the slides
        // once shown. Clicking the overlay hides it again.
        touchable.setVisibility(View.INVISIBLE);
        touchable.bringToFront();
        touchable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchable.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Adds a settings icon to the top right corner of the pager layout. Tapping it shows the lock
     * overlay built by setupSettingsMenu.
     */
    void setupSettingsButton() {
        final ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.settings, null);

        // The dark theme gets a white icon and every other theme a black one, so the icon stays
        // visible against the background.
        view.setImageDrawable((MainActivity.UserSettings.theme == R.style.BasalMetabolicRate_Theme_Dark)?
                getResources().getDrawable(R.drawable.ic_settings_white):
                getResources().getDrawable(R.drawable.ic_settings_black));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.lock).setVisibility(View.VISIBLE);
            }
        });

        final RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        final RelativeLayout layout = findViewById(R.id.view_pager);
        layout.addView(view, params);
    }

    /**
     * One static focus listener is shared by every input. It hides the soft keyboard when a field
     * loses focus, and setting it replaces any focus listener the field already had.
     */
    protected static class FocusHelper {
        private static View.OnFocusChangeListener focusListener= new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                    Utils.hideKeyboard(v.getContext(), v);
            }
        };

        public static void hideKeyboardOnFocusLost(EditText v) {
            v.setOnFocusChangeListener(focusListener);
        }
    }

    {
        // clickCount belongs to this slide instance and is reset each time the slide is selected,
        // so the reset taps must all happen during one visit.
        explanationSlide = new SlidePage() {
            private int clickCount;

            @Override
            public int getLayoutId() {
                return R.layout.slide_explanation_layout;
            }

            @Override
            public boolean onSelected() {
                clickCount = 0;

                if(MainActivity.UserSettings.vibrateEnabled)
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);

                return true;
            }

            @Override
            public boolean canGoBack() {
                return true;
            }

            @Override
            public boolean canAdvance() {
                return true;
            }

            @Override
            public void onShow() {
                Log.println(Log.INFO, getLocalClassName(), "Populate Explanation layout");

                // The tap listener is attached again each time the slide is shown, replacing the
                // previous one on that view. The counter stays in the slide and is not lost.
                LinearLayout layout = getCurrentView().findViewById(R.id.explanation_reset);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than ten taps reset the stored user values to defaults
                        if(++clickCount > 10) {
                            SharedPreferences.Editor editor;
                            resultIntent.putExtra("Genre", "Female");
                            resultIntent.putExtra("Genre String", "Female");
                            resultIntent.putExtra("Age", 20);
                            resultIntent.putExtra("Weight", 65f);
                            // Calories is set to 0 here, so a back press after a reset returns 0
                            // rather than an old estimate.
                            resultIntent.putExtra("Calories", 0f);

                            editor = getSharedPreferences(getString(R.string.preferences_user), MODE_PRIVATE).edit();
                            editor.putString(getResources().getString(R.string.preferences_user_genre), resultIntent.getStringExtra("Genre"));
                            Log.println(Log.INFO, getLocalClassName(), "Reset: Genre (" + resultIntent.getStringExtra("Genre") + ")");
                            editor.putString(getResources().getString(R.string.preferences_user_genre_string), resultIntent.getStringExtra("Genre String"));
                            Log.println(Log.INFO, getLocalClassName(), "Reset: Genre String (" + resultIntent.getStringExtra("Genre String") + ")");
                            editor.putInt(getResources().getString(R.string.preferences_user_age), resultIntent.getIntExtra("Age", 0));
                            Log.println(Log.INFO, getLocalClassName(), "Reset: Age (" + resultIntent.getIntExtra("Age", 0) + ")");
                            editor.putFloat(getResources().getString(R.string.preferences_user_weight), resultIntent.getFloatExtra("Weight", 0));
                            Log.println(Log.INFO, getLocalClassName(), "Reset: Weight (" + resultIntent.getFloatExtra("Weight", 0) + ")");
                            editor.putFloat(getResources().getString(R.string.preferences_user_calories), resultIntent.getFloatExtra("Calories", 0));
                            Log.println(Log.INFO, getLocalClassName(), "Reset: Calories (" + resultIntent.getFloatExtra("Calories", 0) + ")");

                            editor.apply();

                            Toast.makeText(InputActivity.this, "Reset user settings", Toast.LENGTH_SHORT).show();

                            // The counter starts over, so another eleven taps are needed to reset
                            // again.
                            clickCount = 0;

                            // The genre slide's view may not exist in the pager yet, hence the
                            // null check. When it exists, it is moved to the first entry to match
                            // the Female default.
                            Spinner spinner = getPager().findViewById(R.id.activity_bmr_genre_input);
                            if(spinner != null) {
                                Log.println(Log.INFO, getLocalClassName(), "Fix next slide, Genre value incremented");
                                spinner.setSelection(0);
                            } else
                                Log.println(Log.INFO, getLocalClassName(), "Not found spinner in next slide to fix genre value");
                        }
                    }
                });
            }
        };

        genreSlide = new SlidePage() {
            @Override
            public int getLayoutId() {
                return R.layout.slide_genre_layout;
            }

            @Override
            public boolean onSelected() {
                if(MainActivity.UserSettings.vibrateEnabled)
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);

                return true;
            }

            @Override
            public boolean canGoBack() {
                return true;
            }

            @Override
            public boolean canAdvance() {
                // The spinner's selected item id picks the genre. Genre stores a fixed code
                // ("Female" or "Male") that estimateCalories understands, and Genre String stores
                // the spinner's displayed text.
                Spinner spinner = getPager().findViewById(R.id.activity_bmr_genre_input);
                long selectedId = spinner.getSelectedItemId();
                if (selectedId == 0L) { // Genre::Female:
                    resultIntent.putExtra("Genre", "Female");
                    resultIntent.putExtra("Genre String", spinner.getSelectedItem().toString());
                    Log.println(Log.INFO, getLocalClassName(), "Genre selected (" + resultIntent.getStringExtra("Genre") + " -> " + resultIntent.getStringExtra("Genre String") + ")");
                    return true;
                } else if (selectedId == 1L) { // Genre::Male:
                    resultIntent.putExtra("Genre", "Male");
                    resultIntent.putExtra("Genre String", spinner.getSelectedItem().toString());
                    Log.println(Log.INFO, getLocalClassName(), "Genre selected (" + resultIntent.getStringExtra("Genre") + " -> " + resultIntent.getStringExtra("Genre String") + ")");
                    return true;
                } else {
                    resultIntent.putExtra("Genre", "Female");
                    resultIntent.putExtra("Genre String", "Female");
                    Log.println(Log.INFO, getLocalClassName(), "Fail in genre selected");
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);
                    return false;
                }
            }

            @Override
            public void onShow() {
                Log.println(Log.INFO, getLocalClassName(), "Populate Genre input layout");

                Spinner spinner = getPager().findViewById(R.id.activity_bmr_genre_input);
                Log.println(Log.INFO, getLocalClassName(), "Genre value incremented");
                // Selecting the first entry first means a missing genre is shown as the first
                // entry.
                spinner.setSelection(0);
                String genre = resultIntent.getStringExtra("Genre");
                if (genre != null && !genre.isEmpty()) {
                    // Only the exact value "Male" selects the second entry; any other non-empty
                    // value selects the first.
                    if (genre.equals("Male")) {
                        Log.println(Log.INFO, getLocalClassName(), "Set current value genre to male");
                        spinner.setSelection(1);
                    } else {
                        Log.println(Log.INFO, getLocalClassName(), "Set current value genre to female");
                        spinner.setSelection(0);
                    }
                } else
                    Log.println(Log.INFO, getLocalClassName(), "Not found genre in extras");
            }
        };

        ageSlide = new SlidePage() {
            @Override
            public int getLayoutId() {
                return R.layout.slide_age_layout;
            }

            @Override
            public boolean onSelected() {
                if(MainActivity.UserSettings.vibrateEnabled)
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);
                return true;
            }

            @Override
            public boolean canGoBack() {
                return true;
            }

            @Override
            public boolean canAdvance() {
                // The text is read as a float and truncated to an int, so "34.9" becomes 34 and
                // "9.9" becomes 9, which is rejected.
                int age = (int)Utils.getFloatValue(getPager().findViewById(R.id.activity_bmr_age_input));

                // The accepted range is 10 to 70 inclusive. A rejected value still overwrites Age
                // with 20 and keeps the user on this slide.
                if (age < 10 || age > 70) {
                    resultIntent.putExtra("Age", 20);
                    Toast.makeText(getApplicationContext(), R.string.invalid_age_text, Toast.LENGTH_LONG).show();
                    Log.println(Log.INFO, getLocalClassName(), "Fail in age selected");
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);
                    return false;
                }

                resultIntent.putExtra("Age", age);
                Log.println(Log.INFO, getLocalClassName(), "Age selected (" + resultIntent.getIntExtra("Age", 0) + " years)");
                return true;
            }

            @Override
            public void onShow() {
                Log.println(Log.INFO, getLocalClassName(), "Populate Age input layout");

                EditText age = getPager().findViewById(R.id.activity_bmr_age_input);
                // The field first shows 20 and is then overwritten by any positive stored age. The
                // 0 that restoreInformation stores for a missing age therefore leaves 20 in place.
                int valueAge = 20;
                Log.println(Log.INFO, getLocalClassName(), "Age value incremented");
                age.setText(String.valueOf(valueAge));
                int userAge = resultIntent.getIntExtra("Age", 20);
                if (userAge > 0) {
                    Log.println(Log.INFO, getLocalClassName(), "Set current age " + userAge);
                    age.setText(String.valueOf(userAge));
                } else
                    Log.println(Log.INFO, getLocalClassName(), "The age in extras is smaller or equal zero");

                // Once the field loses focus, the keyboard is hidden.
                FocusHelper.hideKeyboardOnFocusLost(age);
            }
        };

        weightSlide = new SlidePage() {
            @Override
            public int getLayoutId() {
                return R.layout.slide_weight_layout;
            }

            @Override
            public boolean onSelected() {
                if(MainActivity.UserSettings.vibrateEnabled)
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);
                return true;
            }

            @Override
            public boolean canGoBack() {
                return true;
            }

            @Override
            public boolean canAdvance() {
                // retVal stays false unless the weight passes the range check.
                boolean retVal = false;
                float weight = Utils.getFloatValue(getPager().findViewById(R.id.activity_bmr_weight_input));

                // The weight must lie strictly between 10 and 600, so 10 and 600 themselves are
                // rejected. Because the test is a negation, a NaN reading also counts as invalid.
                if (!(weight > 10 && weight < 600)) {
                    // On rejection, Weight is reset to 65 and the user stays on this slide.
                    resultIntent.putExtra("Weight", 65f);
                    Toast.makeText(getApplicationContext(), R.string.invalid_weight_text, Toast.LENGTH_LONG).show();
                    Log.println(Log.INFO, getLocalClassName(), "Fail in weight selected");
                    Utils.vibrate(InputActivity.this, MainActivity.UserSettings.vibrateDuration);
                }
                else {
                    resultIntent.putExtra("Weight", weight);
                    Log.println(Log.INFO, getLocalClassName(), "InputActivity: weight selected (" + resultIntent.getFloatExtra("Weight", 0) + ")");
                    retVal = true;
                }

                return retVal;
            }

            @Override
            public void onShow() {
                Log.println(Log.INFO, getLocalClassName(), "Populate Weight input layout");

                EditText weight = getPager().findViewById(R.id.activity_bmr_weight_input);
                float valueWeight = 65f;
                Log.println(Log.INFO, getLocalClassName(), "Weight value incremented");
                weight.setText(String.valueOf(valueWeight));
                float userWeight = resultIntent.getFloatExtra("Weight", 65f);
                // Only a positive stored weight replaces the default of 65, so the 0 that
                // restoreInformation stores for a missing weight leaves 65 in place.
                if (userWeight > 0) {
                    Log.println(Log.INFO, getLocalClassName(), "Set current weight " + userWeight);
                    weight.setText(String.valueOf(userWeight));
                } else
                    Log.println(Log.INFO, getLocalClassName(), "The weight in extras is smaller or equal zero");

                // Hides the keyboard when the weight field loses focus, as on the age slide.
                FocusHelper.hideKeyboardOnFocusLost(weight);
            }
        };
    }

}
