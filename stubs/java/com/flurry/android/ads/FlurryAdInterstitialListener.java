package com.flurry.android.ads;

/**
 * Stand-in of the Flurry ads SDK's interstitial listener (not served).
 */
public interface FlurryAdInterstitialListener {
	void onFetched(FlurryAdInterstitial interstitial);
	void onAppExit(FlurryAdInterstitial interstitial);
	void onClicked(FlurryAdInterstitial interstitial);
	void onClose(FlurryAdInterstitial interstitial);
	void onDisplay(FlurryAdInterstitial interstitial);
	void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType type, int code);
	void onRendered(FlurryAdInterstitial interstitial);
	void onVideoCompleted(FlurryAdInterstitial interstitial);
}
