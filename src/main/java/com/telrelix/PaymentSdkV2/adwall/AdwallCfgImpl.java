package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;

/**
 * Reads the ad wall config; null when it cannot be read.
 */
public abstract class AdwallCfgImpl {
	public abstract AdwallCfgData requestCfgData(String url, String pkgName, Activity mActivity);
}
