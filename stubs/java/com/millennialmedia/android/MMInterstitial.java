package com.millennialmedia.android;

import android.content.Context;

import stubs.StandInAd;

/**
 * Stand-in of the Millennial Media SDK's interstitial (not served): fetch answers
 * requestCompleted, display is a plain Toast; nothing is fetched.
 */
public class MMInterstitial implements MMAd {
	Context context;
	String apid;
	RequestListener listener;

	public MMInterstitial(Context context) {
		this.context = context;
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getApid() {
		return apid;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		StandInAd.post(new Runnable() {
			public void run() {
				listener.requestCompleted(MMInterstitial.this);
			}
		});
	}

	public void display() {
		StandInAd.show(context, "Ad: Millennial Media interstitial");
	}
}
