/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only the members the
 * app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        // The view takes the banner's height, as the real one does.
        setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
