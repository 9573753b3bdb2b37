/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only the members the
 * app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        // Nothing to set up: the stand-in serves no ads.
    }
}
