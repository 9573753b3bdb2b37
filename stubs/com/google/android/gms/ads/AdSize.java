/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * The 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize(50);

    /**
     * The height in dp.
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
