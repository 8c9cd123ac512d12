package com.startapp.android.publish.ads.nativead;

/**
 * Stand-in of the StartApp SDK's native ad (not served): a plain ad, nothing is fetched.
 */
public class NativeAdDetails {

	public String getTitle() {
		return "Ad: StartApp native";
	}
}
