/*
 * Keeps ad wall and reward counter state in the app's default SharedPreferences. Each id
 * collection is stored as one string with entries separated by "|". toArrayList and getAdwallPrefs
 * parse those strings, listToString rebuilds them, and updateAdwallPrefs appends an entry only
 * when it is not already there. The diamond total combines a base value with separate add and
 * decrease counters, which updateDiamondNum resets. Ad show and click counts live under "SHOW" or
 * "CLICK" plus the ad id, and the ids that have counts are tracked in a separate list so that
 * clearCountViews can reset them.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PreferenceUtil {
  	/**
  	 * Static and shared by every caller; getInstance replaces it on each call, so instance methods
  	 * need getInstance to have run first.
  	 */
  	private static SharedPreferences mPreferences;
	private static PreferenceUtil mInstance = null;
	
	
	
	/**
	 * The "|" is escaped because split takes a regex. Empty pieces are skipped, so "a||b" gives
	 * {a, b}, and a missing or blank value gives an empty set rather than null.
	 */
	private Set<String> getAdwallPrefs(final String key) {
		String idsString = mPreferences.getString(key, "");
		Set<String> idsSet = new HashSet<String>();
		if(!idsString.trim().equals("")) {
			String[] ids = idsString.split("\\|");
			for(int i = 0 ; i<ids.length ; i++) {
				if(!ids[i].equals("")) {
					idsSet.add(ids[i]);
				}
			}
			return idsSet;
		} else {
			return idsSet;
		}
	}
	
	public static PreferenceUtil getInstance(Context context) {
		// This runs on every call, not only on the first one, so the preferences always come from
		// the most recently passed context.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		
  		if(mInstance == null) {
			mInstance = new PreferenceUtil();
		}
		return mInstance;
	}
	
	
	/**
	 * Each id is followed by "|", and then the last character is cut off: [a, b] becomes "a|b|"
	 * and then "a|b". A null or empty list gives "".
	 */
	private String listToString(ArrayList<String> ids) {
		if(ids == null || ids.isEmpty()) {
			return "";
		}
		
		StringBuilder idStr = new StringBuilder();
		for(int i = 0 ; i<ids.size() ; i++) {
			idStr.append(ids.get(i)).append("|");
		}
		
		return idStr.substring(0, idStr.length()-1);
	}
	
	
	/**
	 * Parses the same way as getAdwallPrefs, but keeps the entries in order and keeps duplicates.
	 */
	private ArrayList<String> toArrayList(String data) {
		ArrayList<String> idsList  = new ArrayList<String>();
		if(!data.trim().equals("")) {
			String [] ids = data.split("\\|");
			for(int i = 0 ; i<ids.length ; i++) {
				if(!ids[i].equals("")) {
					idsList.add(ids[i]);
				}
			}
			return idsList;
		} else {
			return idsList;
		}
	}
	
	/**
	 * 计数相关操作
	 * */
	public int addDiamondNum(int addNum) {
		// Returns the updated add counter, not the diamond total. A negative addNum lowers the
		// counter.
		int addNumPref = mPreferences.getInt("pref_key_of_diamond_add", 0) + addNum;
		mPreferences.edit().putInt("pref_key_of_diamond_add", addNumPref).commit();
		return addNumPref;
	}
	
	/**
	 * Zeroes the SHOW and CLICK counters of every tracked id, then empties the tracking list. Each
	 * put is committed on its own, so a failure partway through leaves some counters reset.
	 */
	public void clearCountViews() {
		ArrayList<String> listCountViews = getListCountViews();
		if(listCountViews == null || listCountViews.isEmpty()) {
			return;
		} else {
			for(int i = 0 ; i<listCountViews.size() ; i++) {
				mPreferences.edit().putInt("SHOW" + listCountViews.get(i), 0).commit();
				mPreferences.edit().putInt("CLICK" + listCountViews.get(i), 0).commit();
			}
			mPreferences.edit().putString("pref_key_view_count", "").commit();
		}
	}
	
	
	public String getCountViews() {
		return mPreferences.getString("pref_key_view_count", "");
	}
	
	
	/**
	 * The base value is left out: with add 5 and decrease 3 the result is 2, whatever the base is.
	 */
	public int getDiamondIncrement() {
		int addNum = mPreferences.getInt("pref_key_of_diamond_add", 0);
		int decreaseNum = mPreferences.getInt("pref_key_of_diamond_decrease", 0);
		return (addNum - decreaseNum);
	}
	
	public int getDiamondNum() {
		// The base key has to stay spelled exactly as it is in updateDiamondNum. For example, base
		// 10, add 5 and decrease 3 give 12.
		int diamondNum = mPreferences.getInt("pref_key_of_dimaond_num", 0) + mPreferences.getInt("pref_key_of_diamond_add", 0);
		int decreaseNum = mPreferences.getInt("pref_key_of_diamond_decrease", 0);
		return (diamondNum - decreaseNum);
	}
	
	public String getDownloadIds() {
		return 	mPreferences.getString("pref_key_download_ad_ids", "");
	}
	
	public Set<String> getDownloadSetIds() {
		return getAdwallPrefs("pref_key_download_ad_ids");
	}
	
	
	
	public int getIntPrefValue(final String key) {
		return mPreferences.getInt(key, 0);
	}
	
	public ArrayList<String> getListCountViews() {
		String viewsCount = getCountViews();
		return toArrayList(viewsCount);
	}
	
	public String getLoadingIds() {
		return mPreferences.getString("pref_key_loading_ad_ids", "");
	}
	
	public String getLoadingPkgs() {
		return mPreferences.getString("pref_key_loading_ad_packages", "");
	}
	
	public Set<String> getLoadingSetIds() {
		return getAdwallPrefs("pref_key_loading_ad_ids");
	}
	
	// 每条记录为 yyyy-MM-dd 日期(10个字符)加包名
	public String getLoadingTime(String pkg) {
		String loadingTimes = getLoadingTimes();
		// Each time entry is a 10-character date followed directly by the package, so the date is
		// the first 10 characters of the entry whose rest is pkg. Returns "" when pkg is absent.
		for (String entry : toArrayList(loadingTimes)) {
			if (entry.length() > 10 && entry.substring(10).equals(pkg))
				return entry.substring(0, 10);
		}
		return "";
	}
	
	public String getLoadingTimes() {
		return mPreferences.getString("pref_key_loading_ad_times", "");
	}
	
	public String getShareIds() {
		return mPreferences.getString("pref_key_share_ad_ids", "");
	}
	
	public Set<String> getShareSetIds() {
		return getAdwallPrefs("pref_key_share_ad_ids");
	}
	
	/**
	 * Returns the updated decrease counter, not the remaining total.
	 */
	public int minDiamondNum(int removeNum) {
		int removeNumPref = mPreferences.getInt("pref_key_of_diamond_decrease", 0) + removeNum;
		mPreferences.edit().putInt("pref_key_of_diamond_decrease", removeNumPref).commit();
		return removeNumPref;
	}
	
	public boolean putIntPrefValue(final String key, int value) {
		return mPreferences.edit().putInt(key, value).commit();
	}
	
	/**
	 * Loading state is kept in three parallel lists: ids, packages, and date-plus-package entries.
	 * Each list loses the first entry equal to its target, with the time entry rebuilt from the
	 * stored date and pkg. All three lists are written back even if nothing matched, and the
	 * result is true only when all three commits succeed.
	 */
	public boolean removeLoadingAds(String adId,String pkg) {
		String loadingIds = getLoadingIds();
		String loadingPkgs = getLoadingPkgs();
		String loadingTimes = getLoadingTimes();
		String loadingTime = getLoadingTime(pkg);
		
		ArrayList<String> loadingIdsData = toArrayList(loadingIds);
		ArrayList<String> loadingPkgsData = toArrayList(loadingPkgs);
		ArrayList<String> loadingTimesData = toArrayList(loadingTimes);
		
		loadingIdsData.remove(adId);
		loadingPkgsData.remove(pkg);
		loadingTimesData.remove(loadingTime + pkg);
		
		boolean isSuccess1 = mPreferences.edit().putString("pref_key_loading_ad_ids", listToString(loadingIdsData)).commit();
		boolean isSuccess2 = mPreferences.edit().putString("pref_key_loading_ad_packages", listToString(loadingPkgsData)).commit();
		boolean isSuccess3 = mPreferences.edit().putString("pref_key_loading_ad_times", listToString(loadingTimesData)).commit();
		
		return isSuccess1 && isSuccess2 && isSuccess3;
	}
	
	public boolean updateCountViews(String adId,boolean isShow) {
		// The id is added to the view list only once, whereas the counter below is incremented on
		// every call.
		boolean viewsCount  = updateAdwallPrefs("pref_key_view_count", adId);
		boolean updateSuccess = false;
		if(isShow) {
			int countShow = mPreferences.getInt("SHOW" + adId,0);
			updateSuccess = mPreferences.edit().putInt("SHOW" + adId, countShow+1).commit();
		} else {
			int countClick = mPreferences.getInt("CLICK" + adId,0);
			updateSuccess = mPreferences.edit().putInt("CLICK" + adId, countClick+1).commit();
		}
		
		return (updateSuccess && viewsCount);
	}
	
	
	/**
	 * An entry that is already present counts as success, and nothing is written.
	 */
	private boolean updateAdwallPrefs(final String key,final String data) {
		String originData = mPreferences.getString(key, "");
		ArrayList<String> originList = toArrayList(originData);
		boolean isSuccess = true;
		if(!originList.contains(data)) {
			originList.add(data);
			String commiteData = listToString(originList);
			isSuccess = mPreferences.edit().putString(key,commiteData).commit();
		}
		return isSuccess;
	}
	
	/**
	 * Clearing both counters and setting the base makes getDiamondNum return exactly diamondNum
	 * until the next add or decrease.
	 */
	public int updateDiamondNum(int diamondNum) {
		mPreferences.edit().putInt("pref_key_of_diamond_add", 0).commit();
		mPreferences.edit().putInt("pref_key_of_diamond_decrease", 0).commit();
		mPreferences.edit().putInt("pref_key_of_dimaond_num", diamondNum).commit();
		return diamondNum;
	}
	
	public boolean updateDownloadIds(String downloadId) {
		return updateAdwallPrefs("pref_key_download_ad_ids",downloadId);
	}
	
	public boolean updateLoadingAds(String adId,String pkg) {
		boolean isSuccess1 = updateAdwallPrefs("pref_key_loading_ad_ids", adId);
		boolean isSuccess2 = updateAdwallPrefs("pref_key_loading_ad_packages", pkg);
		// Today's date in yyyy-MM-dd format is exactly 10 characters and is written directly
		// before the package name, which is the layout getLoadingTime expects. On a different day
		// the same pkg adds another time entry, and getLoadingTime returns the earliest one.
		boolean isSuccess3 = updateAdwallPrefs("pref_key_loading_ad_times", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + pkg);
		
		return isSuccess1 && isSuccess2 && isSuccess3;
	}
	
	public boolean updateShareIds(String shareId) {
		return updateAdwallPrefs("pref_key_share_ad_ids",shareId);
	}
	
}
