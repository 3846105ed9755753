/*
 * Stand-in for the second ad SDK's ad type, under the name the editor calls.
 */
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares destroy() and getPlacementId().
 */
public interface Ad {
}
