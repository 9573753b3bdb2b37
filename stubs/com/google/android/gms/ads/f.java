/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The base ad view.
 */
public class f extends FrameLayout {

    public f(Context context) {
        super(context);
    }

    /**
     * Destroys the ad.
     */
    public void a() {
        removeAllViews();
    }

    /**
     * Pauses the ad.
     */
    public void b() {
        // Nothing runs while no ad is shown.
    }
}
