package com.startapp.android.publish.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.startapp.android.publish.StartAppSDK;

import stubs.StandInAd;

/**
 * Stand-in of the StartApp SDK's banner (not served): it loads itself and answers onReceiveAd
 * with a plain placeholder inside (onFailedToReceiveAd with no ad, see StartAppSDK).
 */
public class Banner extends FrameLayout {
	BannerListener listener;

	public Banner(Context context) {
		super(context);
		StandInAd.post(new Runnable() {
			public void run() {
				if (StartAppSDK.noAd) {
					listener.onFailedToReceiveAd(Banner.this);
				} else {
					addView(StandInAd.view(getContext(), "Ad: StartApp banner"));
					listener.onReceiveAd(Banner.this);
				}
			}
		});
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}
}
