/*
 * Stand-in for ShareSDK, which can't be had here: it shares nothing by itself. It keeps what the
 * adapter hands it, so that a test's own call can finish, fail or cancel a share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onError(Platform platform, int action, Throwable t);

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onCancel(Platform platform, int action);
}
