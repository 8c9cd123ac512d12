package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

import stubs.StandInAd;

/**
 * Stand-in of the StartApp SDK's native ad loader (not served): a load answers onReceiveAd with
 * one plain NativeAdDetails (onFailedToReceiveAd with no ad, see StartAppSDK).
 */
public class StartAppNativeAd extends Ad {
	ArrayList<NativeAdDetails> ads = new ArrayList<>();

	public StartAppNativeAd(Context context) {
	}

	public void loadAd(final AdEventListener listener) {
		StandInAd.post(new Runnable() {
			public void run() {
				if (StartAppSDK.noAd) {
					listener.onFailedToReceiveAd(StartAppNativeAd.this);
				} else {
					ads.add(new NativeAdDetails());
					listener.onReceiveAd(StartAppNativeAd.this);
				}
			}
		});
	}

	public ArrayList<NativeAdDetails> getNativeAds() {
		return ads;
	}
}
