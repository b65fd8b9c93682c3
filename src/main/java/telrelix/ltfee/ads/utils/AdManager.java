/*
 * Keeps one registry of ad objects, keyed by an integer type, behind a lazily created singleton.
 * The single-argument init must run first to create the map. The varargs init looks up each
 * requested type and initialises it with the matching params and the shared callback. The
 * lifecycle methods pass each call on to every ad in the map. getOneAd maps a type to that ad
 * class's own singleton and records it in the map.
 */
package telrelix.ltfee.ads.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.objs.obj_Adcolony;
import telrelix.ltfee.ads.objs.obj_Flurry;
import telrelix.ltfee.ads.objs.obj_TelrelixDL;
import telrelix.ltfee.ads.objs.obj_Share;
import telrelix.ltfee.ads.objs.obj_Tapjoy;
import telrelix.ltfee.ads.objs.obj_Vungle;

public class AdManager {
	private static AdManager mInstance = null;
	// key-广告类型 value-广告对象
	private HashMap<Integer, AdFreeImp> mAds = null;

	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
		}
		return mInstance;
	}

	@SuppressLint("UseSparseArrays")
	private AdManager() {
	}

	public void init(Context ctx) {
		// Each call starts a new, empty map, so ads registered earlier are no longer reached by
		// the lifecycle methods.
		mAds = new HashMap<Integer, AdFreeImp>();
	}

	// allParams.get(i) holds the params of ad type adTypes[i]
	public void init(Context ctx, AdInnerCb yCb,
			ArrayList<Map<String, Object>> allParams, int... adTypes) {
		init(ctx);
		// allParams needs at least adTypes.length entries, or get(i) throws
		// IndexOutOfBoundsException; with types 2 and 4, Vungle gets allParams.get(0) and Tapjoy
		// gets get(1).
		for (int i = 0; i < adTypes.length; i++) {
			getOneAd(adTypes[i]).initFree(ctx, allParams.get(i), yCb);
		}
	}

	public Map<Integer, AdFreeImp> getAds() {
		return mAds;
	}

	// ************************** 生命周期回调 start
	// ************************/
	public void onPause() {
		// mAds is null until init runs, so calling any lifecycle method before init throws
		// NullPointerException.
		for (AdFreeImp ad : mAds.values()) {
			ad.doPause();
		}
	}

	public void onResume() {
		for (AdFreeImp ad : mAds.values()) {
			ad.doResume();
		}
	}

	public void onStop() {
		for (AdFreeImp ad : mAds.values()) {
			ad.doStop();
		}
	}

	public void onStart() {
		for (AdFreeImp ad : mAds.values()) {
			ad.doStart();
		}
	}

	public void onDestroy() {
		for (AdFreeImp ad : mAds.values()) {
			ad.doDestroy();
		}
	}

	// ************************** 生命周期回调 end **************************/

	// 获取特定某一个广告对象！
	public AdFreeImp getOneAd(int nType) {
		// Guards every lookup, so a type cannot be fetched or registered before init has created
		// the map.
		if (null == mAds) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		AdFreeImp ad = null;
		// Type 5 and every unlisted value fall to the default and get the Tapjoy singleton, stored
		// under that value. The same object can then sit under two keys and receive each lifecycle
		// call twice.
		switch (nType) {
		case 1:
			ad = obj_Adcolony.getIns();
			break;
		case 2:
			ad = obj_Vungle.getIns();
			break;
		case 3:
			ad = obj_Flurry.getIns();
			break;
		case 4:
			ad = obj_Tapjoy.getIns();
			break;
		case 6:
			ad = obj_TelrelixDL.getIns();
			break;
		case 7:
			ad = obj_Share.getIns();
			break;
		default:
			ad = obj_Tapjoy.getIns();
			break;
		}
		if (ad != null){
			// Keyed by nType, so asking for the same type again overwrites its single entry.
			mAds.put(nType, ad);
		}
		return ad;
	}
}
