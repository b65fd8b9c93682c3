/*
 * Stand-in for the Flurry SDK, which can't be had here: it holds no ads. It keeps what the adapter
 * registers, so that a test's own call can play an ad's events.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	// the context of the open session, null when none is open
	public static Context sessionContext = null;
	public static boolean logEnabled = false;
	public static int logLevel = 0;

	public static void onStartSession(Context context, String apiKey) {
		sessionContext = context;
	}

	public static void onEndSession(Context context) {
		sessionContext = null;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}
}
