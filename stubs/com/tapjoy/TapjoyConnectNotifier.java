/*
 * Stand-in for the Tapjoy SDK, which can't be had here: its offer wall holds no offers and nothing
 * pays by itself. It keeps the notifiers the adapter sets, so that a test's own call can report
 * earned points.
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
