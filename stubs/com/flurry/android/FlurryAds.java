/*
 * Stand-in for the Flurry SDK, which can't be had here: it holds no ads. It keeps what the adapter
 * registers, so that a test's own call can play an ad's events or make an ad ready.
 */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class FlurryAds {
	public static FlurryAdListener adListener = null;
	public static boolean testAds = false;
	// set only by a test's own call, as an ad arriving; a display uses it up
	public static volatile boolean adReady = false;

	public static void setAdListener(FlurryAdListener listener) {
		adListener = listener;
	}

	public static void enableTestAds(boolean enable) {
		testAds = enable;
	}

	// synchronized, as the adapter polls it from a worker thread
	public static synchronized boolean isAdReady(String adSpace) {
		return adReady;
	}

	// a fetch says later, on the UI thread, whether an ad has been made ready
	public static void fetchAd(Context context, final String adSpace, ViewGroup container, FlurryAdSize size) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adReady) {
					adListener.spaceDidReceiveAd(adSpace);
				} else {
					adListener.spaceDidFailToReceiveAd(adSpace);
				}
			}
		});
	}

	// shows a ready ad as a plain view in the container, which Android allows on the UI thread only
	public static void displayAd(Context context, String adSpace, ViewGroup container) {
		if (adReady) {
			adReady = false;
			container.addView(new View(context));
		}
	}

	public static void removeAd(Context context, String adSpace, ViewGroup container) {
	}
}
