/*
 * Stand-in for the second ad SDK's interstitial listener, under the name the editor calls. No ad
 * loads, so none of these is ever called.
 */
package com.facebook.ads;

public interface i {
    /** The ad has loaded. */
    void a(a ad);

    /** The ad failed to load. */
    void a(a ad, c error);

    /** The ad was clicked. */
    void b(a ad);

    /** The ad was seen. */
    void c(a ad);

    /** The ad was shown. */
    void d(a ad);

    /** The ad was closed. */
    void e(a ad);
}
