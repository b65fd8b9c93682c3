/*
 * Loads ad wall configuration through a JSON-backed reader into one shared instance, then answers
 * lookups on the loaded items. requestConfigData has to run before either lookup, since it sets
 * both the configuration data and the application context they read. Items are fetched by the keys
 * "ad_item1" through "ad_item" plus adItemNum, so the loaded map has to be numbered from 1 with no
 * gaps. getNativeAdwallItems filters those items against the download and share id sets that
 * PreferenceUtil keeps.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AdwallNativeConfig {
	private static final String TAG=AdwallNativeConfig.class.getSimpleName();
	private static AdwallNativeConfig mInstance = null;
	private AdwallCfgData mConfigData ;
	private AdwallCfgImpl mConfigRdImp = new AdwallNativeCfgJson();
	private static Context mAppContext = null;
	
	private AdwallNativeConfig(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AdwallNativeConfig getInstance() {
		if (mInstance == null) {
			mInstance = new AdwallNativeConfig();
		}
		return mInstance;
	}
	
	public AdwallCfgData.AdItem getNativeAdItemByAdId(String adId) {
		HashMap<String, AdwallCfgData.AdItem> adItems = mConfigData.adItems;
		if(adItems != null && !adItems.isEmpty()) {
			// Keys are 1-based: with adItemNum 3 this checks "ad_item1", "ad_item2" and "ad_item3"
			// in order and returns the first item whose adId matches, or null if none matches or
			// the map is empty.
			for(int i = 0 ;i<mConfigData.adItemNum;i++) {
				AdwallCfgData.AdItem adItem = adItems.get("ad_item" + (i+1));
				if(adItem.adId.equals(adId)) {
					return adItem;
				}
			}
		}
		return null;
	}
	
	/**获取未同时被下载和分享过的推荐ad列表**/
	public ArrayList<AdwallCfgData.AdItem> getNativeAdwallItems() {
		ArrayList<AdwallCfgData.AdItem> adwallItems = new ArrayList<AdwallCfgData.AdItem>();
		HashMap<String,AdwallCfgData.AdItem> adItems = mConfigData.adItems;
		if(adItems != null && !adItems.isEmpty()) {
			Set<String> downloadSetIds = PreferenceUtil.getInstance(mAppContext).getDownloadSetIds();
			Set<String> shareSetIds = PreferenceUtil.getInstance(mAppContext).getShareSetIds();
			
			for(int i = 0;i<mConfigData.adItemNum;i++) {
				AdwallCfgData.AdItem adItem = adItems.get("ad_item" + (i+1));
				// An item is dropped only when its id is in both sets; an id that has been
				// downloaded but not shared still appears.
				if(!downloadSetIds.contains(adItem.adId) || !shareSetIds.contains(adItem.adId)) {
					adwallItems.add(adItem);
				}
			}
		}
		return adwallItems;
	}

	public  boolean requestConfigData(String jsonUrl, String assetFile, Activity activity) {
		// The application context is kept statically because getNativeAdwallItems reads
		// preferences through it; the activity itself is not kept.
		mAppContext = activity.getApplicationContext();
		mConfigData = mConfigRdImp.requestCfgData(jsonUrl, assetFile, activity);
		// A reader that returns null still overwrites any previously loaded data, so this result
		// reports whether the latest load worked.
		return (null != mConfigData) ;
	}
}
