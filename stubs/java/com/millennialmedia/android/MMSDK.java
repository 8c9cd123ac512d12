package com.millennialmedia.android;

import android.content.Context;

/**
 * Stand-in of the Millennial Media SDK (not served): nothing to set up, nothing is fetched.
 */
public class MMSDK {

	public static void initialize(Context context) {
	}

	public static int getDefaultAdId() {
		return 0x7e000001;
	}
}
