/*
 * Stand-in for the AdColony SDK, which can't be had here: it holds no ads. It keeps what the adapter
 * registers, so that a test's own call can play an ad's events.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
	public final String zoneId;
	public AdColonyAdListener listener = null;

	public AdColonyV4VCAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	// no ad is ever ready
	public boolean isReady() {
		return false;
	}

	// with no ad, the attempt finishes unshown
	public void show() {
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
