package com.flurry.android;

import android.content.Context;

/**
 * Stand-in of the Flurry analytics SDK (not served): only keeps whether a session is active.
 */
public class FlurryAgent {
	static boolean session;

	/**
	 * No-op; Flurry toggles logging.
	 */
	public static void setLogEnabled(boolean enabled) {
	}

	public static void init(Context context, String apiKey) {
		session = true;
	}

	public static void onStartSession(Context context) {
		session = true;
	}

	public static void onEndSession(Context context) {
		session = false;
	}

	public static boolean isSessionActive() {
		return session;
	}
}
