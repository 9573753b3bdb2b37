/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only the members the
 * app calls.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
