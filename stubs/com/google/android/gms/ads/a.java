/*
 * Stand-in for the ad SDK's ad listener, under the name the editor calls. No ad loads, so none of
 * these is ever called.
 */
package com.google.android.gms.ads;

public abstract class a {
    /** The ad has loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }
}
