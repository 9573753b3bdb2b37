package common.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * ------------------------------------------------------------------------------------------------
 * The {@link TimedActivity} closes itself once a timer started by the child class runs out.
 *
 */
public class TimedActivity extends AppCompatActivity {

    /**
     * Starts a one-shot timer on the main looper. When it fires, {@link #onFinish()} is called and
     * then the activity finishes.
     *
     * @param milliseconds the time before the activity finishes.
     */
    protected void startTimer(int milliseconds) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onFinish();
                finish();
            }
        }, milliseconds);
    }

    /**
     * Called when the timer fires, before the activity finishes.
     */
    protected void onFinish() {
        // Do nothing
    }
}
