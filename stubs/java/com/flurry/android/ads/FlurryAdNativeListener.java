package com.flurry.android.ads;

/**
 * Stand-in of the Flurry ads SDK's native ad listener (not served).
 */
public interface FlurryAdNativeListener {
	void onFetched(FlurryAdNative nativeAd);
}
