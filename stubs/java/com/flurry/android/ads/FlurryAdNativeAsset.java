package com.flurry.android.ads;

/**
 * Stand-in of the Flurry ads SDK's native ad asset (not served): a plain text.
 */
public class FlurryAdNativeAsset {
	private final String value;

	FlurryAdNativeAsset(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
