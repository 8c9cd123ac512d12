package com.flurry.android.ads;

import android.content.Context;

import stubs.StandInAd;

/**
 * Stand-in of the Flurry ads SDK's interstitial (not served): the fetch answers onFetched, the
 * display is a plain Toast; nothing is fetched.
 */
public class FlurryAdInterstitial {
	Context context;
	FlurryAdInterstitialListener listener;

	/**
	 * adSpace is ignored; Flurry fetches for it.
	 */
	public FlurryAdInterstitial(Context context, String adSpace) {
		this.context = context;
	}

	public void setListener(FlurryAdInterstitialListener listener) {
		this.listener = listener;
	}

	public void fetchAd() {
		StandInAd.post(new Runnable() {
			public void run() {
				listener.onFetched(FlurryAdInterstitial.this);
			}
		});
	}

	public void displayAd() {
		StandInAd.show(context, "Ad: Flurry interstitial");
	}
}
