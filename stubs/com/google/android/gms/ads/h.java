/*
 * Stand-in for the ad SDK's interstitial ad, under the name the editor calls. Ad services are not
 * rebuilt here: no ad ever loads, so a() answers false and b() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener of the ad's events. */
    public void a(a listener) {
    }

    /** Asks for an ad; none ever arrives. */
    public void a(c request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
