package com.torviria.bmr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import common.VibrationHelper;
import ads.AdHelper;
import torviria.slide.SlideActivity;
import torviria.slide.SlidePage;

/**
 * ------------------------------------------------------------------------------------------------
 * The {@link ResultActivity} is used to display results of the {@link InputActivity} to the user.
 *
 */
public class ResultActivity extends SlideActivity {

    /**
     * The unused ads.
     */
    static {
        // The listener is built once when the class loads and is not kept in a field. Each method
        // only writes one fixed log line.
        new AdListener() {
            @Override
            public void onAdClicked() {
                Log.println(Log.INFO, getClass().getName() + ".onAdClicked()", "A click is " +
                        "recorded for an ad. At the current time, this method is only used with " +
                        "native ads originating from Google in one of the system-defined formats " +
                        "(App Install or Content)");
            }

            @Override
            public void onAdClosed() {
                Log.println(Log.INFO, getClass().getName() + ".onAdClosed()", "The user is about " +
                        "to return to the application after clicking on an ad");
            }

            // Codes 0 and 1 share one message. Any code outside 0 to 3 is logged with its raw
            // number.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Determine the error code
                switch (errorCode) {
                    // Codes 0 and 1 log the same message
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed. Something happened internally; for instance, " +
                                        "an invalid response was received from the ad server");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed. The ad request was unsuccessful due to " +
                                        "network connectivity");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed. The ad request was successful, but no ad was " +
                                        "returned due to lack of ad inventory");
                        break;
                    default:
                        Log.println(Log.INFO, getClass().getName() + ".onAdFailedToLoad()",
                                "Ad request failed " + "(Code: " + errorCode + ")");
                        break;
                }
            }

            @Override
            public void onAdImpression() {
                Log.println(Log.INFO, getClass().getName() + ".onAdImpression()",
                        "An impression is recorded for an ad. At the current time, this method " +
                                "is only used with native ads originating from Google in one of " +
                                "the system-defined formats (App Install or Content)");
            }

            @Override
            public void onAdLeftApplication() {
                Log.println(Log.INFO, getClass().getName() + ".onAdLeftApplication()",
                        "Ad leaves the application (e.g., to go to the browser)");
            }

            @Override
            public void onAdLoaded() {
                Log.println(Log.INFO, getClass().getName() + ".onAdLoaded()", "Ad is " +
                        "received");
            }

            @Override
            public void onAdOpened() {
                Log.println(Log.INFO, getClass().getName() + ".onAdOpened()",
                        "Ad opens an overlay that covers the screen");
            }
        };
    }

    /**
     * The dialog used for the result activity.
     */
    private Dialog saveDialog = null;

    /**
     * Defines the {@link Intent} used in this class.
     */
    private Intent dataIntent;

    /**
     * Finishes this activity and returns the result intent
     */
    protected void finishWithResult(int resultCode, Intent intent) {
        // Set the result
        setResult(resultCode, intent);
        // Finish this activity
        finish();
    }

    /**
     * Back returns code 2 with dataIntent. MainActivity handles it like try-again and reopens
     * InputActivity with these values. Super is not called, and finishWithResult does the
     * finishing.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(2, dataIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Load the saved theme
        setTheme(MainActivity.UserSettings.theme);
        // The theme must be set before super.onCreate so the slide views use it.
        super.onCreate(savedInstanceState);

        // Initialize the data intent
        dataIntent = new Intent();

        // Restore the passed values
        restoreInformation();

        // Create the save dialog
        createSaveDialog();

        // Add the slide into the activity
        addSlide(resultSlide);

        // Style buttons
        styleButtons();

        // Map the ads
        View adView = AdHelper.createAdView(this, AdHelper.AdType.Banner,
                65, true);
        // The view with id view_pager must be a RelativeLayout, or this assignment throws
        // ClassCastException.
        RelativeLayout adParentView = findViewById(R.id.view_pager);
        adParentView.addView(adView);

        // Vibrate on open
        if (MainActivity.UserSettings.vibrateEnabled) {
            // The open vibration is twice the default duration: 150 × 2 = 300.
            VibrationHelper.vibrate(this, (MainActivity.UserSettings.vibrateDuration * 2));
        }
    }

    /**
     * The Admob view is there only when Admob is on. The save dialog is only hidden, so it is
     * dismissed here.
     */
    @Override
    protected void onDestroy() {
        // Destroy the ads
        if (findViewById(R.id.ad_google) != null)
            ((BaseAdView) findViewById(R.id.ad_google)).destroy();
        saveDialog.dismiss();

        // Call super method
        super.onDestroy();
    }

    /**
     * As in onDestroy, the Admob view is paused only when Admob is on.
     */
    @Override
    protected void onPause() {
        // Pause the ads
        if (findViewById(R.id.ad_google) != null)
            ((BaseAdView) findViewById(R.id.ad_google)).pause();

        // Call super method
        super.onPause();
    }

    /**
     * Ads are updated only after super.onResume has run.
     */
    @Override
    protected void onResume() {
        // Call super method
        super.onResume();

        // Update ads
        AdHelper.updateAds(ResultActivity.this);
    }

    /**
     * Creates the save dialog for this activity.
     *
     * @return the created {@link Dialog}.
     */
    @SuppressLint("ResourceAsColor")
    Dialog createSaveDialog() {

        // Create a new instance of a alertDialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Set the dialog text
        alertDialogBuilder.setTitle(R.string.save_popup_title_result_text);
        // Add the two buttons into the dialog
        alertDialogBuilder.setPositiveButton(R.string.save_popup_try_text, saveDialogListener);
        alertDialogBuilder.setNeutralButton(R.string.save_popup_exit_text, saveDialogListener);

        // Create the dialog
        saveDialog = alertDialogBuilder.create();

        // Show and hide the dialog once
        saveDialog.show();
        // Showing once builds the dialog's views. hide, unlike dismiss, keeps the dialog so
        // canAdvance can show it again later.
        saveDialog.hide();

        // Return the created dialog
        return saveDialog;
    }

    /**
     * The slide showing the result.
     */
    private SlidePage resultSlide = new SlidePage() {

        @Override
        public boolean canGoBack() {
            return false;
        }

        // Always returns false, so the slide never advances. Only the dialog buttons or back press
        // end this activity.
        @Override
        public boolean canAdvance() {

            // Vibrate
            VibrationHelper.vibrate(ResultActivity.this, MainActivity.UserSettings.vibrateDuration);

            // Show the save dialog
            saveDialog.show();
            return false;
        }

        // The forced call with progress 0 fills level_activity and level_calories before the user
        // touches the bar.
        @Override
        public void onShow() {

            // Display the calorie info
            TextView basalCaloriesView = getPager().findViewById(R.id.basal_calories);
            // The cast truncates, so 1234.9 kcal shows as 1234.
            int basalCalories = (int) dataIntent.getFloatExtra("Calories", 0);
            basalCaloriesView.setText(String.format("%s kcal", basalCalories));

            // Get the seek bar form the slide
            SeekBar levelActivityBar = getPager().findViewById(R.id.level_activity_bar);

            // Attach a listener
            levelActivityBar.setOnSeekBarChangeListener(activityLevelListener);

            // Force update the text views
            activityLevelListener.onProgressChanged(levelActivityBar, 0, false);
        }

        @Override
        public boolean onSelected() {
            return true;
        }

        @Override
        public int getLayoutId() {
            return R.layout.result_layout;
        }
    };

    /**
     * The dialog listener for handling the save dialog.
     */
    private DialogInterface.OnClickListener saveDialogListener = new DialogInterface.OnClickListener() {

        /**
         * Cancel this dialog.
         *
         * @param dialog The current dialog running this listener.
         */
        protected void cancelDialog(DialogInterface dialog) {
            dialog.cancel();
        }

        // Neutral finishes with 1, which MainActivity turns into ThanksActivity. Positive finishes
        // with 2, which reopens InputActivity. Any other button value does nothing.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Do the correct action
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    // Close the dialog
                    cancelDialog(dialog);
                    // Return with the exit result
                    finishWithResult(1, dataIntent);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // Close the dialog
                    cancelDialog(dialog);
                    // Return with the try-again result
                    finishWithResult(2, dataIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Restores the values passed by the previous activity.
     */
    protected void restoreInformation() {

        // Log
        Log.println(Log.INFO, this.getLocalClassName(), "Restore information");

        // Set the gender for next page
        dataIntent.putExtra("Genre",
                getIntent().getStringExtra("Genre"));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Genre (" +
                dataIntent.getStringExtra("Genre") + ")");

        // Set the genre string for next page
        dataIntent.putExtra("Genre String",
                getIntent().getStringExtra("Genre String"));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Genre String (" +
                dataIntent.getStringExtra("Genre String") + ")");

        // Set the age for next page
        dataIntent.putExtra("Age",
                getIntent().getIntExtra("Age", 0));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Age (" +
                dataIntent.getIntExtra("Age", 0) + ")");

        // Set the weight for next page
        dataIntent.putExtra("Weight",
                getIntent().getFloatExtra("Weight", 0));
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Weight (" +
                dataIntent.getFloatExtra("Weight", 0) + ")");

        // Set the calories for next page
        dataIntent.putExtra("Calories",
                getIntent().getFloatExtra("Calories", 1000));
        // Calories was put just above with a 1000 fallback, so the 0 default in this read never
        // applies.
        Log.println(Log.INFO, this.getLocalClassName(), "Restore: Calories (" +
                dataIntent.getFloatExtra("Calories", 0) + ")");
    }

    /**
     * Style the buttons in this class.
     */
    protected void styleButtons() {
        // Format the done button
        getDoneButton().setBackgroundResource(R.drawable.border_button);
        // Format the skip button
        getSkipButton().setBackgroundResource(R.drawable.border_button);
        // Format the next button
        getNextButton().setBackgroundResource(R.drawable.border_button);
    }

    /**
     * The activity level listener for dynamically updating the calories string.
     */
    private SeekBar.OnSeekBarChangeListener activityLevelListener = new SeekBar.OnSeekBarChangeListener() {
        // The calories follow from the progress level: 0 gives ×1.1, 1 gives ×1.3, 2 gives ×1.5
        // and 3 gives ×1.7. Any other progress shows the basal value unchanged. For example, 1500
        // basal kcal at level 2 gives 1500 × 1.5 = 2250.
        @Override
        public void onProgressChanged(SeekBar seekBar, int levelProgress, boolean fromUser) {

            // Get the text view form the slide
            TextView levelCaloriesView = getPager().findViewById(R.id.level_calories);
            // Progress at or past the array length shows the default text, so the array is never
            // indexed out of bounds.
            TextView levelActivityView = getPager().findViewById(R.id.level_activity);
            float levelCalories = dataIntent.getFloatExtra("Calories", 0);

            // Get the level activity strings
            String[] levelActivityArray = getResources().getStringArray(R.array.level_active_list_array);

            // Do checks for index pointing to values
            if (levelProgress < levelActivityArray.length) {
                // Set the text from the progress value
                levelActivityView.setText(levelActivityArray[levelProgress]);
            } else {
                // Set the text to the default
                levelActivityView.setText(R.string.activity_basal_metabolic_rate_result_level_activity_default_value_text);
            }

            // Check what to do with the level activity value
            switch (levelProgress) {
                case 0:
                    levelCalories *= 1.1f;
                    break;
                case 1:
                    levelCalories *= 1.3f;
                    break;
                case 2:
                    levelCalories *= 1.5f;
                    break;
                case 3:
                    levelCalories *= 1.7f;
                    break;
            }

            // Force round off to integer
            int roundedCalories = (int) levelCalories;

            // Display the seek bar value label
            levelCaloriesView.setText(String.format("%s kcal", roundedCalories));
        }

        // Required by the interface. Only onProgressChanged is used.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Do nothing
        }
    };
}
