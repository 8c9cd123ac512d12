package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in of the StartApp SDK (not served): nothing is fetched. It has no ad for the app id
 * "nofill" (every load then fails), so a run or a test can see the fallback to Flurry.
 */
public class StartAppSDK {
	public static boolean noAd;

	public static void init(Context context, String devId, String appId, boolean returnAds) {
		noAd = appId.equals("nofill");
	}
}
