/*
 * Static hub between the game, the pay dialog and the ad code. init stores the activity and the
 * game's callback, wires PaymentFree to mInnerCb, and loads the ad wall configs on a worker thread
 * before starting AdManager on the UI thread. Pay only opens PayActivity; the dialog then leads to
 * doCharge or goToFree, and a charge's result returns through mInnerCb, which settles the balance
 * and tells the game. The other methods, save getDialogDesc, read fields that init sets, so init
 * must run first.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;
import android.content.Intent;

import com.telrelix.PaymentSdkV2.Adapter.PaymentCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentFree;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.utils.AdManager;

/**
 * The game's entry: init once, then Pay(chargePoint). Results reach the game's PaymentCb.
 */
public class PaymentLogic {

	/** the settings file in assets */
	public static final String SETTINGS_FILE = "payment_sdk.properties";

	private static Activity mActivity = null;
	private static PaymentCb mPaymentCb = null;
	private static PaymentPayImp mPayImp = null;

	/**
	 * Receives results from the pay implementation. szDatas holds the charge point at 0 and the
	 * price at 1, as doCharge passes them; codes other than 1 and 2 never reach the game.
	 */
	private static PaymentInnerCb mInnerCb = new PaymentInnerCb() {
		@Override
		public void InnerResult(int nResult, ArrayList<String> szDatas) {
			// szDatas: charge point, price
			String[] chargePoint = new String[] { szDatas.get(0) };
			if (nResult == 1) {
				// The price comes off the balance before the game hears of success, so its
				// callback already sees the new balance: 120 diamonds and a price of 100 leave 20.
				// A non-numeric price makes Integer.valueOf throw NumberFormatException here.
				PreferenceUtil.getInstance(mActivity).minDiamondNum(Integer.valueOf(szDatas.get(1)));
				mPaymentCb.PaymentResult(1, chargePoint);
			} else if (nResult == 2) {
				mPaymentCb.PaymentResult(2, chargePoint);
			}
		}
	};

	public static void init(final Activity activity, PaymentCb cb) {
		mActivity = activity;
		mPaymentCb = cb;
		mPayImp = new PaymentFree();
		mPayImp.initPay(activity, "", "", mInnerCb);

		// Both config requests run off the UI thread, and initAds is posted only after both
		// return, so AdManager starts with the loaded AdwallConfig.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdwallConfig.getInstance().requestConfigData(getSetting("adwall_url"), activity.getPackageName(), activity);
				AdwallNativeConfig.getInstance().requestConfigData(null, "adwall_native.chg", activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initAds(activity);
					}
				});
			}
		}).start();
	}

	// the order of the params follows the ad types: 1, 2, 3, 4, 6, 7
	private static void initAds(Activity activity) {
		ArrayList<Map<String, Object>> allParams = new ArrayList<Map<String, Object>>();
		allParams.add(getNetworkParams("adcolony", "appId", "zoneId", "client_options"));
		allParams.add(getNetworkParams("vungle", "appId"));
		allParams.add(getNetworkParams("flurry", "adSpace", "apiKey"));
		allParams.add(getNetworkParams("tapjoy", "appId", "secretKey"));
		// apps whose install was not seen yet are checked again at each start
		Map<String, Object> downloadParams = new HashMap<String, Object>();
		// The lost package and id lists must match entry for entry; AdNetworksTest shows the
		// download adapter throwing IllegalArgumentException otherwise.
		downloadParams.put("lostAppsName", PreferenceUtil.getInstance(activity).getLoadingPkgs());
		downloadParams.put("lostAppsId", PreferenceUtil.getInstance(activity).getLoadingIds());
		allParams.add(downloadParams);
		// Type 7 takes no parameters.
		allParams.add(new HashMap<String, Object>());

		AdManager.getInstance().init(activity, AdwallConfig.getInstance(), allParams, 1, 2, 3, 4, 6, 7);
	}

	/**
	 * Reads each key as network.key from the settings, so vungle with appId reads vungle.appId; an
	 * absent setting gives an empty string.
	 */
	private static Map<String, Object> getNetworkParams(String network, String... keys) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (String key : keys) {
			params.put(key, getSetting(network + "." + key));
		}
		return params;
	}

	public static String getSetting(String key) {
		return PropertyUtil.getProperty(mActivity, key, "", SETTINGS_FILE);
	}

	public static void Pay(int chargePoint) {
		Intent intent = new Intent(mActivity, PayActivity.class);
		intent.putExtra(PayActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT, chargePoint);
		mActivity.startActivity(intent);
	}

	public static int getDiamondNum() {
		return PreferenceUtil.getInstance(mActivity).getDiamondNum();
	}

	/**
	 * Reads charge_point_N as the price, e.g. 100 for charge point 1 in the tests; an absent or
	 * non-numeric setting makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getChgPtPrice(int chargePoint) {
		return Integer.valueOf(getSetting("charge_point_" + chargePoint));
	}

	public static String getDialogDesc(int price) {
		return "Spend " + price + " diamonds to buy this item?";
	}

	public static void doCharge(int chargePoint) {
		String chargeIndex = String.valueOf(chargePoint);
		// The charge point string serves as both charge point and charge index, with the price as
		// text; the result comes back through mInnerCb.
		mPayImp.Pay(chargeIndex, String.valueOf(getChgPtPrice(chargePoint)), chargeIndex);
	}

	public static void goToFree() {
		mActivity.startActivity(new Intent(mActivity, AdWallActivity.class));
	}

	public static PaymentCb getPaymentCb() {
		return mPaymentCb;
	}
}
