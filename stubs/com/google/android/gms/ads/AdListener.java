/*
 * Stand-in for the ad SDK's ad listener, under the name the editor calls. No ad loads, so none of
 * these is ever called.
 */
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdOpened and onAdClicked.
 */
public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }
}
