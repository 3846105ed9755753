/*
 * Stand-in for the ad SDK's ad request and its builder, under the names the editor calls.
 */
package com.google.android.gms.ads;

public class c {
    public static class a {
        /** Builds the request. */
        public c a() {
            return new c();
        }
    }
}
