package com.millennialmedia.android;

/**
 * Stand-in of the Millennial Media SDK's ad request (not served).
 */
public class MMRequest {
}
