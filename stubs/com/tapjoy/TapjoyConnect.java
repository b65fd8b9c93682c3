/*
 * Stand-in for the Tapjoy SDK, which can't be had here: its offer wall holds no offers and nothing
 * pays by itself. It keeps the notifiers the adapter sets, so that a test's own call can report
 * earned points.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class TapjoyConnect {
	private static TapjoyConnect instance = null;

	public TapjoyEarnedPointsNotifier earnedPointsNotifier = null;
	public TapjoyViewNotifier viewNotifier = null;
	public TapjoyOffersNotifier offersNotifier = null;
	public TapjoyNotifier pointsNotifier = null;
	public boolean autoRefresh = false;
	public boolean paused = false;

	// nothing here can fail the connect
	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		instance = new TapjoyConnect();
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	// the offer wall opens, empty, and says so later on the UI thread
	public void showOffers(final TapjoyOffersNotifier notifier) {
		offersNotifier = notifier;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notifier.getOffersResponse();
			}
		});
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
		autoRefresh = enable;
	}

	public void appPause() {
		paused = true;
	}

	public void appResume() {
		paused = false;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		pointsNotifier = notifier;
	}
}
