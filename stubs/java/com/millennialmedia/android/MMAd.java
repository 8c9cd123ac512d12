package com.millennialmedia.android;

/**
 * Stand-in of the Millennial Media SDK's ad (not served).
 */
public interface MMAd {
	String getApid();
}
