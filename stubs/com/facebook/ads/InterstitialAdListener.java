/*
 * Stand-in for the second ad SDK's interstitial listener, under the name the editor calls. No ad
 * loads, so none of these is ever called.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    /** The ad has loaded. */
    void onAdLoaded(Ad ad);

    /** The ad failed to load. */
    void onError(Ad ad, AdError error);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad was seen. */
    void onLoggingImpression(Ad ad);

    /** The ad was shown. */
    void onInterstitialDisplayed(Ad ad);

    /** The ad was closed. */
    void onInterstitialDismissed(Ad ad);
}
