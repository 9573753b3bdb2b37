/*
 * Checks the ad slot of the input screen against a local PrivateAdServer that serves one ad as
 * separate part files from a temporary folder. Each test reaches the input screen through the
 * inherited host, waits with host.await for the slot views to change, and reads the views and the
 * Ads-* log tags to tell whether the private ad, the Admob slot or neither is shown. Part files
 * are rewritten before a reload to make a single part fail, and stopServer stops any server still
 * running after each test.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import adserver.PrivateAdServer;
import ads.AdHelper;

public class AdHelperTest extends AppTestBase {
    /**
     * The rule makes a new empty folder for each test, so the parts one test writes are not served
     * to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PrivateAdServer server;

    /**
     * Overwrites one part file of the served ad with the given UTF-8 text, creating the file if
     * absent.
     */
    private void part(String name, String value) throws IOException {
        Files.write(new File(folder.getRoot(), name).toPath(), value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serves the example's complete ad.
     */
    private void serve() throws IOException {
        // All five parts are copied, replacing earlier copies, before the server starts, so the
        // first request already finds a complete ad.
        for (String name : new String[]{"icon", "title", "explanation", "background", "package_name"})
            Files.copy(Paths.get("src/example/ad", name), new File(folder.getRoot(), name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        server = PrivateAdServer.start(folder.getRoot(), app().getResources().getInteger(R.integer.ad_private_host_port));
    }

    private InputActivity serveAndOpenInput() throws IOException {
        serve();
        return openInput();
    }

    @After
    public void stopServer() {
        // Null when the test never served or has already stopped the server itself, so stop runs
        // at most once.
        if (server != null)
            server.stop();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Counts only lines with exactly this message under the Ads-Admob tag, so other Admob log
     * lines do not add to the count.
     */
    private static long admobRequests() {
        return ShadowLog.getLogsForTag("Ads-Admob").stream()
                .filter(log -> log.msg.equals("Send ad request to the Admob")).count();
    }

    @Test
    public void completeAdShowsAndItsCloseButtonSwitchesToAdmob() throws Exception {
        InputActivity input = serveAndOpenInput();
        // await runs the main looper in 20 ms steps so that parts fetched off the main thread can
        // be applied; false means 10 s passed without the slot showing.
        assertTrue(host.await(() -> visible(input, R.id.ad_private)));
        // A positive height shows the slot was laid out, not only marked visible.
        assertTrue(input.findViewById(R.id.ad_private).getHeight() > 0);
        assertEquals("Daily Steps", ((TextView) input.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Count your steps and reach your goal.",
                ((TextView) input.findViewById(R.id.ad_explanation)).getText().toString());
        assertEquals(0xFF336699, ((ColorDrawable) input.findViewById(R.id.ad_private_view).getBackground()).getColor());
        assertEquals(View.INVISIBLE, input.findViewById(R.id.ad_google).getVisibility());
        assertEquals(View.INVISIBLE, input.findViewById(R.id.ad_facebook).getVisibility());
        assertEquals(0, admobRequests());

        // Closing the private ad hides its view and sends exactly one Admob request for the Admob
        // slot shown in its place.
        input.findViewById(R.id.ad_close).performClick();
        assertEquals(View.INVISIBLE, input.findViewById(R.id.ad_private_view).getVisibility());
        assertTrue(visible(input, R.id.ad_google));
        assertEquals(1, admobRequests());
    }

    @Test
    public void tapOnTheAdOpensTheStorePageOfTheServedPackage() throws Exception {
        InputActivity input = serveAndOpenInput();
        assertTrue(host.await(() -> visible(input, R.id.ad_private)));
        input.findViewById(R.id.ad_title).performClick();
        Intent store = shadowOf(input.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.steps", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Without a store app the web page opens in the browser.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // registered activity resolves; the store package is not registered, so the store intent
        // fails, while the browser filter added above resolves an https view intent.
        shadowOf(input.getApplication()).checkActivities(true);
        input.findViewById(R.id.ad_price).performClick();
        store = shadowOf(input.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.steps", store.getDataString());
    }

    @Test
    public void anyFailedPartFallsBackToAdmob() throws Exception {
        InputActivity input = serveAndOpenInput();
        assertTrue(host.await(() -> visible(input, R.id.ad_private)));
        // Each pair is a part name and a value the test expects the app to reject; serveAndReload
        // first restores a good title and background, so only this one part is bad in each round.
        String[][] failures = {{"title", "x"}, {"background", "no colour"}};
        for (String[] failure : failures) {
            serveAndReload(input, failure[0], failure[1]);
            assertTrue(failure[0], host.await(() -> visible(input, R.id.ad_google)));
            assertEquals(View.INVISIBLE, input.findViewById(R.id.ad_private).getVisibility());
        }
        // With the server gone every part request fails; the field is cleared so stopServer does
        // not stop it a second time.
        server.stop();
        server = null;
        serveAndReload(input, "title", "Daily Steps");
        assertTrue(host.await(() -> visible(input, R.id.ad_google)));
        assertTrue(ShadowLog.getLogsForTag("Ads-Admob").stream().anyMatch(log -> log.msg.contains("no ad was returned")));
    }

    /**
     * An empty Admob app id leaves Admob off: no Admob view is made, and nothing falls back to it.
     */
    @Test
    public void withoutAdmobAFailedOrClosedPrivateAdLeavesTheSlotEmpty() throws Exception {
        host.start();
        // Switched off after start but before the introduction's second runs, so the input screen
        // is built with Admob off; the nested class is named by its binary name with $.
        ReflectionHelpers.setStaticField(Class.forName("ads.AdHelper$AdConfig$AdmobConfig"), "enabled", false);
        InputActivity input = (InputActivity) host.run(Duration.ofSeconds(1));
        assertNull(input.findViewById(R.id.ad_google));
        // No server runs yet, so the private ad's fetches fail; the test waits until exactly four
        // failure lines are logged under Ads-PrivateNetwork.
        assertTrue(host.await(() -> ShadowLog.getLogsForTag("Ads-PrivateNetwork").stream().filter(log -> log.msg.contains("failed")).count() == 4));
        assertEquals(View.INVISIBLE, input.findViewById(R.id.ad_private).getVisibility());

        serve();
        AdHelper.updateAds(input);
        assertTrue(host.await(() -> visible(input, R.id.ad_private)));
        input.findViewById(R.id.ad_close).performClick();
        assertEquals(View.INVISIBLE, input.findViewById(R.id.ad_private_view).getVisibility());

        Activity result = enter(input, 0, "25", "60");
        assertSame(ResultActivity.class, result.getClass());
        result.onBackPressed();
        host.settle();
        assertSame(InputActivity.class, host.top().getClass());
    }

    /**
     * Writes a good title and background first and then the given part, so a failure set in an
     * earlier round is undone and only the named part carries the given value; the other parts
     * stay as serve copied them.
     */
    private void serveAndReload(InputActivity input, String name, String value) throws IOException {
        part("title", "Daily Steps");
        part("background", "#336699");
        part(name, value);
        AdHelper.updateAds(input);
    }
}
