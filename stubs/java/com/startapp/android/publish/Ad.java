package com.startapp.android.publish;

/**
 * Stand-in of the StartApp SDK's ad (not served): what an AdEventListener is told about.
 */
public class Ad {
}
