/*
 * Front end the game calls for the ad wall. It keeps the current Activity and callback in static
 * fields, delegates list and balance queries to AdwallConfig, and starts the matching ad type
 * through AdManager for each offer. doFree and doOtherAdwall depend on the Activity and video ad
 * type that getInstance captures, and each getInstance call overwrites both.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.utils.AdManager;

public class AdwallLogic{
	
	private static AdwallLogic mInstance = null;
	private static AdResultCb mResultCb = null;
	private static Activity mActivity	= null;
	
	private static 	String				TAG	 = AdwallLogic.class.getSimpleName();	
	private static 	int		mVideoAdType = 0;

	public static AdwallLogic getInstance(Activity mActivity,  AdResultCb cb){
		
		AdwallLogic.mActivity	= mActivity;
		// Read from the current configuration on each call, so it reflects the last load; with no
		// configuration it is 1.
		mVideoAdType			= AdwallConfig.getInstance().getVideoAdType(mActivity);
		
		if(mInstance == null){
			mInstance = new AdwallLogic();
		}
		
		// A null cb keeps whichever callback was set earlier.
		if(cb != null)
			AdwallLogic.setCallBack(cb);
		
		return mInstance;
	}
	
	/**
	 * Registers the callback here and in AdwallConfig, which forwards each ad result it handles to
	 * it.
	 */
	private static void setCallBack(AdResultCb cb){
		mResultCb = cb;
		AdwallConfig.getInstance().setCallBack(cb);
	}		
	
	public void doShare(Activity mActivity, String mimetype, String title){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimetype);
		// Joins the share text and game URL with a space. With no configuration loaded, both are
		// empty, so the text is a single space.
		intent.putExtra(Intent.EXTRA_TEXT, AdwallConfig.getInstance().getGameShareContent() + " " + AdwallConfig.getInstance().getGameShareUrl());
		mActivity.startActivity(Intent.createChooser(intent, title));
	}
	
	public void doStart(){
		AdManager.getInstance().onStart();
	}
	
	public void doStop(){
		AdManager.getInstance().onStop();
	}
	
	public void doFree(AdwallCfgData.AdItem mAdItem, String shareImgPath){
		Map<String, Object> params = new HashMap<String, Object>();
		// actionType selects the handler. Type 1 uses the video ad type from the configuration,
		// type 2 passes the share text and image path to ad type 7, and type 3 hands the package
		// name and store setting to ad type 6. Other values do nothing.
		switch (mAdItem.actionType) {
		case 1:// 视频
			AdManager.getInstance().getOneAd(mVideoAdType).doFree(mAdItem.adId, mActivity, params);
			break;
		case 2:// 分享
			params.put("shareText", mAdItem.share);
			params.put("shareImgPath", shareImgPath);
			AdManager.getInstance().getOneAd(7).doFree(mAdItem.adId, mActivity, params);
			break;
		case 3:// 下载
			// Recording the pending download first lets InnerResult later clear this entry, either
			// on reward or after it times out.
			PreferenceUtil.getInstance(mActivity).updateLoadingAds(mAdItem.adId, mAdItem.itemPkgName);
			params.put("packageName", mAdItem.itemPkgName);
			params.put("stores", PaymentLogic.getSetting("stores"));
			AdManager.getInstance().getOneAd(6).doFree(mAdItem.adId, mActivity, params);
			break;
		default:
			break;
		}
	}
	
	
	public void doOtherAdwall(Activity mActivity){
		// Uses id -111, which InnerResult treats as a coin reward whose amount arrives with the
		// result.
		AdManager.getInstance().getOneAd(4).doFree(String.valueOf(-111), mActivity, new HashMap<String, Object>());
	}
	
	/*
	*  when active  
	*/
	public void doResume(){
		AdManager.getInstance().onResume();
	}
	
	public ArrayList<AdwallCfgData.AdItem> getAdItemList(Context mContext){
		
		return AdwallConfig.getInstance().getAdwallItems(mContext);
	}
	
	public AdwallCfgData.AdItem getAdItemById(String adID){
		return AdwallConfig.getInstance().getAdItemByAdId(adID);
	}
	
	public int getDiamondNum(Context mContext){
		return AdwallConfig.getInstance().getDiamondNum(mContext);
	}
	
	public ArrayList<AdwallCfgData.AdItem> getNativeAdItemList(){
		return AdwallNativeConfig.getInstance().getNativeAdwallItems();
		
	}
	
	public AdwallCfgData.AdItem getAdItem(String sID){
		return AdwallConfig.getInstance().getAdItemByAdId(sID);
	}
}
