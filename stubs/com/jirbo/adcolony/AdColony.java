/*
 * Stand-in for the AdColony SDK, which can't be had here: it holds no ads. It keeps what the adapter
 * registers, so that a test's own call can play an ad's events.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;

public class AdColony {
	public static final ArrayList<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
	public static final ArrayList<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();
	public static boolean paused = false;
	private static final ArrayList<String> zones = new ArrayList<String>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		for (String zone : zoneIds) {
			if (!zones.contains(zone)) {
				zones.add(zone);
			}
		}
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		if (!availabilityListeners.contains(listener)) {
			availabilityListeners.add(listener);
		}
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		if (!v4vcListeners.contains(listener)) {
			v4vcListeners.add(listener);
		}
	}

	// no ad is ever loaded, so a configured zone's status stays "unknown"
	public static String statusForZone(String zoneId) {
		return zones.contains(zoneId) ? "unknown" : "invalid";
	}

	public static void pause() {
		paused = true;
	}

	public static void resume(Activity activity) {
		paused = false;
	}
}
