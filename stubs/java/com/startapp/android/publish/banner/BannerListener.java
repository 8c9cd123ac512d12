package com.startapp.android.publish.banner;

import android.view.View;

/**
 * Stand-in of the StartApp SDK's banner listener (not served).
 */
public interface BannerListener {
	void onReceiveAd(View banner);
	void onFailedToReceiveAd(View banner);
	void onClick(View banner);
}
