/*
 * Stand-in for the Vungle SDK, which can't be had here: it holds no ads. It keeps the listener the
 * adapter sets, so that a test's own call can play an ad's events.
 */
package com.vungle.publisher;

public class AdConfig {
	public boolean soundEnabled = false;
	public Orientation orientation = null;

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}
