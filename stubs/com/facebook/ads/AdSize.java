/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only the members the
 * app calls.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    /**
     * The height in dp.
     */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
