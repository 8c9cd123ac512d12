package com.flurry.android.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.StandInAd;

/**
 * Stand-in of the Flurry ads SDK's banner (not served): the fetch answers onFetched with a plain
 * placeholder view in the given container; nothing is fetched.
 */
public class FlurryAdBanner {
	ViewGroup group;
	View view;
	FlurryAdBannerListener listener;

	/**
	 * adSpace is ignored; Flurry fetches for it.
	 */
	public FlurryAdBanner(Context context, ViewGroup group, String adSpace) {
		this.group = group;
		view = StandInAd.view(context, "Ad: Flurry banner");
	}

	public void setListener(FlurryAdBannerListener listener) {
		this.listener = listener;
	}

	public void fetchAndDisplayAd() {
		StandInAd.post(new Runnable() {
			public void run() {
				displayAd();
				listener.onFetched(FlurryAdBanner.this);
			}
		});
	}

	public void displayAd() {
		if (view.getParent() == null) group.addView(view);
	}
}
