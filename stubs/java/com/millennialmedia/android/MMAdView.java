package com.millennialmedia.android;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.StandInAd;

/**
 * Stand-in of the Millennial Media SDK's banner view (not served): getAd answers
 * requestCompleted with a plain placeholder inside; nothing is fetched.
 */
public class MMAdView extends FrameLayout implements MMAd {
	String apid;
	RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getApid() {
		return apid;
	}

	public void setMMRequest(MMRequest request) {
	}

	/**
	 * Width and height are ignored here, unlike Millennial Media.
	 */
	public void setHeight(int height) {
	}

	public void setWidth(int width) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void getAd() {
		StandInAd.post(new Runnable() {
			public void run() {
				addView(StandInAd.view(getContext(), "Ad: Millennial Media banner"));
				listener.requestCompleted(MMAdView.this);
			}
		});
	}
}
