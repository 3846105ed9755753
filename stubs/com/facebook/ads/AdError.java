/*
 * Stand-in for the second ad SDK's ad error, under the name the editor calls.
 */
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries a code and message.
 */
public class AdError {
}
