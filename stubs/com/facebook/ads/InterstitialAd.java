/*
 * Stand-in for the second ad SDK's interstitial ad, under the name the editor calls. Ad services
 * are not rebuilt here: no ad ever loads, so isAdLoaded() answers false and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /**
     * The placement id is dropped here; the SDK keeps it for getPlacementId().
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener of the ad's events. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Asks for an ad; none ever arrives. */
    public void loadAd() {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
