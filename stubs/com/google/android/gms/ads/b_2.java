/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

/**
 * An ad listener whose failure callback is a(int).
 */
public abstract class b_2 {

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

    /**
     * onAdFailedToLoad
     */
    public void a(int errorCode) {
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
