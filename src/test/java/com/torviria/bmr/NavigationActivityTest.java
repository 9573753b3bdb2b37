/*
 * Builds NavigationActivity directly with Robolectric, outside AppHost, and checks its toolbar and
 * drawer, and that back first closes an open drawer and only a second back finishes the activity.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import torviria.navigation.NavigationActivity;

public class NavigationActivityTest extends AppTestBase {

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertTrue(activity.findViewById(R.id.toolbar).getHeight() < activity.getWindow().getDecorView().getHeight());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, with no animation.
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        // Closing animates, so each round computes a scroll step and moves the looper 16 ms, for
        // at most 100 rounds, until the drawer is no longer visible.
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
