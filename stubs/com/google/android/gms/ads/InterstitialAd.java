/*
 * Stand-in for the ad SDK's interstitial ad, under the name the editor calls. Ad services are not
 * rebuilt here: no ad ever loads, so isLoaded() answers false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /**
     * The unit id is never checked here; the SDK's loadAd throws if it is unset.
     */
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener of the ad's events. */
    public void setAdListener(AdListener listener) {
    }

    /** Asks for an ad; none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
