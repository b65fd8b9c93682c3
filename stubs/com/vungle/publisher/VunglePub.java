/*
 * Stand-in for the Vungle SDK, which can't be had here: it holds no ads. It keeps the listener the
 * adapter sets, so that a test's own call can play an ad's events.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();

	public Context context = null;
	public String appId = null;
	public EventListener eventListener = null;
	public boolean paused = false;
	private final AdConfig globalAdConfig = new AdConfig();

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	// no ad is ever cached
	public boolean isCachedAdAvailable() {
		return false;
	}

	// with no ad, playing reports it unavailable later, on the UI thread
	public void playAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				eventListener.onAdUnavailable("no ad cached");
			}
		});
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}
}
