/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the
 * app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Adds a test device.
         */
        public Builder b(String testDeviceId) {
            return this;
        }

        /**
         * Builds the request.
         */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
