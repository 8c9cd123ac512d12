package com.flurry.android.ads;

/**
 * Stand-in of the Flurry ads SDK's banner listener (not served).
 */
public interface FlurryAdBannerListener {
	void onFetched(FlurryAdBanner banner);
	void onError(FlurryAdBanner banner, FlurryAdErrorType type, int code);
	void onAppExit(FlurryAdBanner banner);
	void onClicked(FlurryAdBanner banner);
	void onCloseFullscreen(FlurryAdBanner banner);
	void onRendered(FlurryAdBanner banner);
	void onShowFullscreen(FlurryAdBanner banner);
	void onVideoCompleted(FlurryAdBanner banner);
}
