package com.startapp.android.publish;

/**
 * Stand-in of the StartApp SDK's load listener (not served).
 */
public interface AdEventListener {
	void onReceiveAd(Ad ad);
	void onFailedToReceiveAd(Ad ad);
}
