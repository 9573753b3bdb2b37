package com.torviria.bmr;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import adserver.PrivateAdServer;

/**
 * Starts the app in Robolectric, with the private ad server stand-in serving src/example/ad, and
 * prints the app's log and each screen as it opens. On a first run it ends on the input screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PrivateAdServer server = PrivateAdServer.start(new File("src/example/ad"),
                RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.ad_private_host_port));
        try {
            AppHost host = new AppHost();
            host.start();
            // The introduction closes after 1 s and MainActivity opens the input screen.
            final Activity input = host.run(Duration.ofSeconds(1));
            host.await(() -> input.findViewById(R.id.ad_private).getVisibility() == View.VISIBLE);
            System.out.println("On screen: " + host.top().getClass().getSimpleName() + ", private ad: "
                    + ((TextView) input.findViewById(R.id.ad_title)).getText());
        } finally {
            server.stop();
        }
    }
}
