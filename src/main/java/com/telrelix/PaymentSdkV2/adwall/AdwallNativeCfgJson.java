/*
 * Builds an AdwallCfgData from a JSON file bundled in the app's assets instead of the network,
 * ignoring url and pkgName. Item fields mirror the network parser, but image URLs are used as
 * given and banner size comes only from explicit fields. The top-level game settings and diamond
 * count are not read, and any read or parse error returns null.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdwallNativeCfgJson extends AdwallCfgImpl{
	private static final String TAG = AdwallNativeCfgJson.class.getSimpleName();
	
	public AdwallNativeCfgJson() {
    }

	@Override
	public AdwallCfgData requestCfgData(String url, String pkgName,
			Activity mActivity) {
        AdwallCfgData data = new AdwallCfgData();

        try {
            
        	AssetManager adAssetManager = mActivity.getAssets();
            InputStream in = adAssetManager.open("adwall_native.chg");
            // The buffer is sized by available() and filled by a single read() call.
            int size = in.available();
            byte[] buffer=new byte[size];
        	in.read(buffer);
        	in.close();
        	
        	JSONObject jsonRoot = new JSONObject(new String(buffer).trim());
            
            JSONArray items = new JSONArray(jsonRoot.getString("items"));
            data.adItemNum = items.length();
            
            for(int i = 0; i < data.adItemNum; i++) {
                AdwallCfgData.AdItem itemData = new AdwallCfgData.AdItem();
                JSONObject itemObj = items.getJSONObject(i);
                itemData.adId = itemObj.getString("ad_id");
                itemData.itemPkgName = itemObj.getString("package_name");
                // Number fields are strings parsed with Integer.valueOf, so a missing key or a
                // non-integer value aborts the whole load.
                itemData.actionType = Integer.valueOf(itemObj.getString("action_type"));
                itemData.showType = Integer.valueOf(itemObj.getString("show_type"));
                itemData.price = Integer.valueOf(itemObj.getString("price"));
                    
                itemData.bannerUrl = itemObj.getString("banner_url");
                itemData.bannerWidth = itemObj.getString("banner_width");
                itemData.bannerHeight = itemObj.getString("banner_height");
                itemData.iconUrl = itemObj.getString("icon_url");
                itemData.iconTitle = itemObj.getString("icon_title");
                itemData.iconDesc = itemObj.getString("icon_desc");
                itemData.marketUrl = itemObj.getString("market_url");
                itemData.absUrl	=   itemObj.getString("abs_url");
                itemData.share = itemObj.getString("share");
                itemData.pricePosition = Integer.valueOf(itemObj.getString("price_position"));
                
                // Uses the same ad_item1-based key scheme as the network parser, so index-based
                // lookups work on either result.
                data.adItems.put("ad_item" + (i + 1), itemData);
            }
        } catch(Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
		
	}

}
