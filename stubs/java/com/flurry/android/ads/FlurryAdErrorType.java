package com.flurry.android.ads;

/**
 * Stand-in of the Flurry ads SDK's error type (not served); the stand-in reports no errors.
 */
public enum FlurryAdErrorType {
}
