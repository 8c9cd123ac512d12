package com.flurry.android.ads;

import android.content.Context;

import stubs.StandInAd;

/**
 * Stand-in of the Flurry ads SDK's native ad (not served): the fetch answers onFetched with this
 * plain ad; nothing is fetched.
 */
public class FlurryAdNative {
	FlurryAdNativeListener listener;

	/**
	 * adSpace ignored; Flurry fetches for it.
	 */
	public FlurryAdNative(Context context, String adSpace) {
	}

	public void setListener(FlurryAdNativeListener listener) {
		this.listener = listener;
	}

	public FlurryAdNativeAsset getAsset(String name) {
		return new FlurryAdNativeAsset("Ad: Flurry native " + name);
	}

	public void fetchAd() {
		StandInAd.post(new Runnable() {
			public void run() {
				listener.onFetched(FlurryAdNative.this);
			}
		});
	}
}
