package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class AdwallLogic{
	
	private static AdwallLogic mInstance = null;
	private static AdResultCb mResultCb = null;
	private static Activity mActivity	= null;
	
	private static 	String				TAG	 = AdwallLogic.class.getSimpleName();	
	private static 	int		mVideoAdType = 0;

	public static AdwallLogic getInstance(Activity mActivity,  AdResultCb cb){
		
		AdwallLogic.mActivity	= mActivity;
		mVideoAdType			= AdwallConfig.getInstance().getVideoAdType(mActivity);
		
		if(mInstance == null){
			mInstance = new AdwallLogic();
		}
		
		if(cb != null)
			AdwallLogic.setCallBack(cb);
		
		return mInstance;
	}
	
	private static void setCallBack(AdResultCb cb){
		mResultCb = cb;
		AdwallConfig.getInstance().setCallBack(cb);
	}		
	
	public void doShare(Activity mActivity, String mimetype, String title){
		
	}
	
	public void doStart(){
		
		
	}
	
	public void doStop(){
		
	}
	
	public void doFree(AdwallCfgData.AdItem mAdItem, String pkg_name){
		
	}
	
	
	public void doOtherAdwall(Activity mActivity){
		
		
	}
	
	/*
	*  when active  
	*/
	public void doResume(){
		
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
