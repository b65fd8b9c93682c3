/*
 * Stand-in for ShareSDK, which can't be had here: it shares nothing by itself. It keeps what the
 * adapter hands it, so that a test's own call can finish, fail or cancel a share.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static Context context = null;

	public static void initSDK(Context ctx) {
		context = ctx;
	}
}
