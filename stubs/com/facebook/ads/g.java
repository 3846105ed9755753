/*
 * Stand-in for the second ad SDK's interstitial ad, under the name the editor calls. Ad services
 * are not rebuilt here: no ad ever loads, so b() answers false and c() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class g implements a {
    public g(Context context, String placementId) {
    }

    /** Sets the listener of the ad's events. */
    public void a(i listener) {
    }

    /** Asks for an ad; none ever arrives. */
    public void a() {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
