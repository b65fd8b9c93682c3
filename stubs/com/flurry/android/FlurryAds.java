/*
 * Stand-in for the Flurry SDK, which can't be had here: it holds no ads. It keeps what the adapter
 * registers, so that a test's own call can play an ad's events.
 */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FlurryAds {
	public static FlurryAdListener adListener = null;
	public static boolean testAds = false;

	public static void setAdListener(FlurryAdListener listener) {
		adListener = listener;
	}

	public static void enableTestAds(boolean enable) {
		testAds = enable;
	}

	// no ad is ever ready; synchronized, as the adapter polls it from a worker thread
	public static synchronized boolean isAdReady(String adSpace) {
		return false;
	}

	// a fetch finds no ad and says so later, on the UI thread
	public static void fetchAd(Context context, final String adSpace, ViewGroup container, FlurryAdSize size) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adListener.spaceDidFailToReceiveAd(adSpace);
			}
		});
	}

	// nothing is ever ready, so there is nothing to display or remove
	public static void displayAd(Context context, String adSpace, ViewGroup container) {
	}

	public static void removeAd(Context context, String adSpace, ViewGroup container) {
	}
}
