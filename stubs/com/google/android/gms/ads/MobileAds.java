/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        // Nothing to set up: the stand-in serves no ads.
    }

    /**
     * @return the SDK version.
     */
    public static String a() {
        return "stand-in";
    }
}
