/*
 * Stand-in for the Vungle SDK, which can't be had here: it holds no ads. It keeps the listener the
 * adapter sets, so that a test's own call can play an ad's events.
 */
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd();

	void onAdStart();

	void onAdUnavailable(String reason);

	void onCachedAdAvailable();

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
