/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * onAdClicked
     */
    public void I() {
    }

    /**
     * onAdClosed
     */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * onAdImpression
     */
    public void b() {
    }

    /**
     * onAdLeftApplication
     */
    public void c() {
    }

    /**
     * onAdLoaded
     */
    public void d() {
    }

    /**
     * onAdOpened
     */
    public void e() {
    }
}
