package com.millennialmedia.android;

/**
 * Stand-in of the Millennial Media SDK's request error (not served); the stand-in reports none.
 */
public class MMException extends Exception {
}
