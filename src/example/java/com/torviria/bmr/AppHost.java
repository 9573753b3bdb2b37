package com.torviria.bmr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the app in Robolectric: each started activity of the app is launched
 * with its intent, the main looper runs the timers, and a finished activity is destroyed and its
 * result goes back to the activity that started it.
 */
public class AppHost {

    /**
     * A launched activity, with the intent and request code it was started with.
     */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        public final Intent intent;
        public final int requestCode;
        final Activity parent;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity parent) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.parent = parent;
        }
    }

    /**
     * Every screen launched so far, in order; the open ones are those not yet finishing.
     */
    public final List<Screen> screens = new ArrayList<>();
    private final List<Screen> open = new ArrayList<>();

    /**
     * Launches the app as its launcher does.
     */
    public Activity start() {
        // The device's networks: Robolectric's stand-ins carry no type name, which a device gives.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : connectivity.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(info.getType()));
        launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                MainActivity.class), -1, null);
        settle();
        return top();
    }

    /**
     * The screen on top.
     */
    public Activity top() {
        return open.isEmpty() ? null : open.get(open.size() - 1).controller.get();
    }

    /**
     * Runs the main looper for the given time, then hands on starts and results.
     */
    public Activity run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
        return top();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s of real time, so that work
     * on other threads can post its results.
     */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            run(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the tasks that are due, hands each finished screen's result to its starter and launches
     * each started activity of the app, until nothing is left to do.
     */
    public void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            for (Screen screen : new ArrayList<>(open)) {
                Activity activity = screen.controller.get();
                if (activity.isFinishing()) {
                    open.remove(screen);
                    screen.controller.pause().stop().destroy();
                    ShadowActivity shadow = shadowOf(activity);
                    if (screen.requestCode >= 0 && open.contains(screenOf(screen.parent)))
                        shadowOf(screen.parent).receiveResult(screen.intent, shadow.getResultCode(),
                                shadow.getResultIntent());
                    changed = true;
                }
            }
            Activity top = top();
            ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                ComponentName component = started.intent.getComponent();
                if (component != null && component.getPackageName().equals(top.getPackageName()))
                    launch(started.intent, started.requestCode, top);
                changed = true;
            }
        }
    }

    private Screen screenOf(Activity activity) {
        for (Screen screen : open)
            if (screen.controller.get() == activity)
                return screen;
        return null;
    }

    private void launch(Intent intent, int requestCode, Activity parent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Screen: " + type.getSimpleName());
            Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, requestCode, parent);
            screens.add(screen);
            open.add(screen);
            screen.controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
