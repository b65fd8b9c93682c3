/*
 * Stand-in for ShareSDK, which can't be had here: it shares nothing by itself. It keeps what the
 * adapter hands it, so that a test's own call can finish, fail or cancel a share.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	// the share that show() opened last
	public static OnekeyShare lastShown = null;

	public int notificationIcon = 0;
	public String notificationTitle = null;
	public String text = null;
	public String imagePath = null;
	public boolean silent = false;
	public boolean dialogMode = false;
	public boolean ssoDisabled = false;
	public PlatformActionListener callback = null;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
