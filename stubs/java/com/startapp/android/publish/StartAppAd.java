package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import stubs.StandInAd;

/**
 * Stand-in of the StartApp SDK's interstitial, slider and splash (not served): a load answers
 * onReceiveAd (onFailedToReceiveAd with no ad, see StartAppSDK), showing is a plain Toast.
 */
public class StartAppAd extends Ad {
	Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void loadAd(final AdEventListener listener) {
		StandInAd.post(new Runnable() {
			public void run() {
				if (StartAppSDK.noAd) listener.onFailedToReceiveAd(StartAppAd.this);
				else listener.onReceiveAd(StartAppAd.this);
			}
		});
	}

	public void showAd() {
		StandInAd.show(context, "Ad: StartApp interstitial");
	}

	public static void showSlider(Activity activity) {
		if (!StartAppSDK.noAd) StandInAd.show(activity, "Ad: StartApp slider");
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		if (!StartAppSDK.noAd) StandInAd.show(activity, "Ad: StartApp splash");
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
