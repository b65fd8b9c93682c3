/*
 * Stand-in for the Tapjoy SDK, which can't be had here: its offer wall holds no offers and nothing
 * pays by itself. It keeps the notifiers the adapter sets, so that a test's own call can report
 * earned points.
 */
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidOpen(int viewType);

	void viewDidClose(int viewType);
}
