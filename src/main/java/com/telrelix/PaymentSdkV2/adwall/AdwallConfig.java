/*
 * Keeps the current ad-wall configuration in a process-wide singleton and turns ad results into
 * diamond rewards. requestConfigData must run first: it stores the application context and the
 * parsed data. Until then the getters return defaults, and InnerResult passes a null context to
 * PreferenceUtil. InnerResult takes each ad outcome, credits diamonds, records completed downloads
 * or shares in preferences, then forwards the same result to the registered AdResultCb.
 * getAdwallItems filters the configured ads against those records and against installed packages.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import telrelix.ltfee.ads.imps.AdInnerCb;

public class AdwallConfig implements AdInnerCb {
    private static final String TAG = AdwallConfig.class.getSimpleName();
    
    /**
     * Created lazily on the first getInstance call.
     */
    private static AdwallConfig mInstance = null;
    /**
     * Always the network JSON reader, set in the constructor.
     */
    private AdwallCfgImpl mConfigRdImp = null;
    private AdwallCfgData mConfigData = null;
    private AdResultCb mResultCb = null;
    /**
     * Static application context captured by requestConfigData and used by InnerResult for every
     * preference update.
     */
    private static Context	mAppContext = null;
    
    private AdwallConfig() {
        mConfigRdImp = new AdwallCfgJson();
    }
    
    /**
     * A null PackageInfo, or any exception or error raised while querying it, counts as not
     * installed.
     */
    private static boolean CheckPackageInstalled(Context mContext, String pkg) {
        boolean installed = true;
        
        try {
            installed = mContext.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES) == null ? false : true;
        } catch(PackageManager.NameNotFoundException e) {
        	installed = false;
        } catch (Exception e) {
        	installed = false;
        } catch (Error e) {
        	installed = false;
        }
        
        return installed;
    }
    
    public static AdwallConfig getInstance() {
        if (null == mInstance) {
            mInstance = new AdwallConfig();
        }
        return mInstance;
    }
    
    /**
     * Counts one step per day from midnight of sDate (yyyy-MM-dd) until it passes the current
     * moment, and returns true once more than 3 steps are needed. A date three calendar days
     * before today needs four steps (D-3, D-2, D-1, D) and returns true; two days before needs
     * three steps and returns false. A date that doesn't parse throws ParseException.
     */
    private boolean isLoadingTimeOut(String sDate) throws ParseException{
    	Calendar calendar = Calendar.getInstance();
    	SimpleDateFormat dateParse = new SimpleDateFormat("yyyy-MM-dd");
    	Date endDate = calendar.getTime();
    	
    	int intervalDays = 0;
    	calendar.setTime(dateParse.parse(sDate));
     	Date beginDate = calendar.getTime();

     	long preDate = endDate.getTime();
     	while(beginDate.before(endDate) || beginDate.getTime() == preDate){
     		intervalDays ++;
     		calendar.add(Calendar.DAY_OF_YEAR, 1);
     		beginDate = calendar.getTime();
     	}
     	
     	// over 3 days  true
     	if(intervalDays > 3){
     		return true;
     	}    	
     	return false;
    }
    
    /**
     * Ids -111 and -110 are special: -111 pays the coin amount carried as the second list item,
     * and -110 earns nothing here. Any other id is looked up in the loaded configuration. A blank
     * id returns before the callback is notified, while a null or empty list still reaches it.
     */
    @Override
    public void InnerResult(int nResult, ArrayList<String> szDatas) {
        if(szDatas != null && !szDatas.isEmpty()) {
        	String adwallId = szDatas.get(0);
        	
        	if(adwallId.trim().equals(""))
    			return;
        	
            if (!adwallId.equals(String.valueOf(-111)) && !adwallId.equals(String.valueOf(-110))) {
                AdwallCfgData.AdItem adItem = getAdItemByAdId(adwallId);
                
                // result 3 = reward granted; an ad that the config doesn't hold earns nothing
                if (adItem != null) switch (adItem.actionType) {
                    // For a download ad, a reward credits the price, records the id as downloaded
                    // and drops the pending-download entry. Any other result drops the pending
                    // entry only once its start date has timed out.
                    case 3:
                        
                        if (nResult == 3)
                        {
                            PreferenceUtil.getInstance(mAppContext).addDiamondNum(adItem.price);
                            PreferenceUtil.getInstance(mAppContext).updateDownloadIds(adItem.adId);
                            PreferenceUtil.getInstance(mAppContext).removeLoadingAds(adItem.adId, adItem.itemPkgName);
                        }
                        else {
                        	// If the stored time is not in yyyy-MM-dd form, the ParseException is
                        	// only printed and the pending entry stays.
                        	String sLoadingTime = PreferenceUtil.getInstance(mAppContext).getLoadingTime(adItem.itemPkgName);
                        	try {
								if(isLoadingTimeOut(sLoadingTime))
									PreferenceUtil.getInstance(mAppContext).removeLoadingAds(adItem.adId, adItem.itemPkgName);
							} catch (ParseException e) {
								e.printStackTrace();
							}
                        }
                        break;
                    // Video ads only credit the price. Nothing is recorded, so getAdwallItems
                    // keeps listing them.
                    case 1:
                        if (nResult == 3)
                        {
                            PreferenceUtil.getInstance(mAppContext).addDiamondNum(adItem.price);
                        }
                        break;
                        
                    // Share ads credit the price and record the id, which getAdwallItems then
                    // hides.
                    case 2:
                        if (nResult == 3)
                        {
                            PreferenceUtil.getInstance(mAppContext).addDiamondNum(adItem.price);
                            PreferenceUtil.getInstance(mAppContext).updateShareIds(adItem.adId);
                        }
                        break;
                }
            } else {
            	if(adwallId.equals(String.valueOf(-111)))
            	{
                    if(nResult == 3)
                    {
                    	// szDatas must have a second item holding an integer string. For example,
                    	// ["-111", "20"] adds 20 diamonds.
                    	int videoCoins = Integer.valueOf(szDatas.get(1));
                    	PreferenceUtil.getInstance(mAppContext).addDiamondNum(videoCoins);
                    }            		
            	}
            }
        }
        
        // Forwarded for every result except a blank id, whether or not a reward was given.
        if(mResultCb != null)
        	mResultCb.FreeResult(nResult, szDatas);
    }
    
    /**
     * Walks keys ad_item1 through ad_itemN in order and returns the first item whose adId matches.
     * Returns null when no configuration is loaded or nothing matches.
     */
    public AdwallCfgData.AdItem getAdItemByAdId(String adId) {
        HashMap<String, AdwallCfgData.AdItem> items = null != mConfigData ? mConfigData.adItems : null;
        
        if(items == null || items.isEmpty())
            return null;
        
        for (int i = 0; i < mConfigData.adItemNum; i++) {
            AdwallCfgData.AdItem adItem = items.get("ad_item" + (i + 1));
            
            if (adItem.adId.equals(adId))
                return adItem;
        }
        
        return null;
    }
    
    /**
     * Adds one URL per offerable item: the icon URL for showType 2 and the banner URL for showType
     * 1, skipping blank ones. Other show types add nothing.
     */
    public ArrayList<String> getAdwallImageUrls(Context mContext) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        ArrayList<AdwallCfgData.AdItem> items = getAdwallItems(mContext);
        
        if(items == null || items.isEmpty())
            return imageUrls;
        
        // showType 1 = banner, 2 = icon
        for(AdwallCfgData.AdItem item : items) {
            if (item.showType == 2) {
            	if(!item.iconUrl.trim().equals(""))
            		imageUrls.add(item.iconUrl);
            } else if (item.showType == 1){
            	if(!item.bannerUrl.trim().equals(""))
            		imageUrls.add(item.bannerUrl);
            }
        }
        return imageUrls;
     }
    
    /**
     * Returns the ads that are still offerable, in key order, or an empty list when no
     * configuration is loaded.
     */
    public ArrayList<AdwallCfgData.AdItem> getAdwallItems(Context mContext) {
    	ArrayList<AdwallCfgData.AdItem> items = new ArrayList<AdwallCfgData.AdItem>();
    	HashMap<String, AdwallCfgData.AdItem> itemMaps = null != mConfigData ? mConfigData.adItems : null;
        
        if(itemMaps == null || itemMaps.isEmpty())
            return items;
        
        Set<String> downloadAds = PreferenceUtil.getInstance(mContext).getDownloadSetIds();
        Set<String>	shareAdsId	= PreferenceUtil.getInstance(mContext).getShareSetIds();
        
        for (int i = 0; i < mConfigData.adItemNum; i++) {
            AdwallCfgData.AdItem adItem = itemMaps.get("ad_item" + (i + 1));
            
            // skip completed ads and download ads whose package is already installed
            if (downloadAds.contains(adItem.adId) || shareAdsId.contains(adItem.adId)
            		|| (adItem.actionType == 3 && CheckPackageInstalled(mContext, adItem.itemPkgName)))
                continue;
            
            items.add(adItem);
        }
        return items;
    }
    
    public String getGameShareContent() {
        return null != mConfigData ? mConfigData.gameShare : "";
    }
    
    public String getGameShareUrl() {
        // The stored gameUrl is appended to a fixed host prefix; with no configuration the result
        // is an empty string.
        return null != mConfigData ? ("http://res.adwall.example" + mConfigData.gameUrl) : "";
    }
    
    public int getDiamondNum(Context mContext) {
    	return 	PreferenceUtil.getInstance(mContext).getDiamondNum();
    }
    
    public int getVideoAdType(Context mContext){
    	// Returns 1 before a configuration loads; the context argument is not used.
    	return	null != mConfigData ? mConfigData.videoType : 1;
    }
    
    public int getFreeType(){
    	return	null != mConfigData ? mConfigData.freeType : 1;
    }
    
    /**
     * Replaces any earlier configuration and sets it to null on failure, so a failed refresh also
     * empties the item lists.
     */
    public boolean requestConfigData(String url, String pkgName, Activity mActivity) {
        mAppContext = mActivity.getApplicationContext();
        mConfigData = mConfigRdImp.requestCfgData(url, pkgName, mActivity);
        return null == mConfigData ? false : true;
    }
    
    public void setCallBack(AdResultCb cb) {
    	mResultCb = cb;
    }
}
