/*
 * Stand-in for the Flurry SDK, which can't be had here: it holds no ads. It keeps what the adapter
 * registers, so that a test's own call can play an ad's events.
 */
package com.flurry.android;

public enum FlurryAdSize {
	FULLSCREEN
}
