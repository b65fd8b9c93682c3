/*
 * Fetches the ad-wall configuration with an HTTP POST, reads the whole response body and parses
 * its JSON into an AdwallCfgData. Along the way it updates preferences: the server's diamond count
 * replaces the stored one and view counts are cleared before the other fields are read. A network
 * or parse failure, including a missing key or a non-numeric number field, makes requestCfgData
 * return null instead of a partial object. A failure after the preference update leaves that
 * update in place.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdwallCfgJson extends AdwallCfgImpl {
    private static final String TAG = AdwallCfgJson.class.getSimpleName();
    
    public AdwallCfgJson() {
    }
    
    // Parses "<name>_<width>x<height>.<ext>" into {width, height}
    private static String[] getBannerWidtHeight(String url) {
    	if(!url.trim().equals("")){
    		int firstSplit = url.lastIndexOf("_");
    		int lastSplit  = url.lastIndexOf(".");
    		
    		// url must be non-null. For example, "top_320x50.png" has its last underscore at index
    		// 3 and its last dot at index 10, so substring(4, 10) is "320x50", which splits into
    		// ["320", "50"]. A lowercase x is tried before an uppercase X, and any other shape
    		// returns null.
    		if(firstSplit != -1 && lastSplit > firstSplit){
    			String widthHeight = url.substring(firstSplit+1, lastSplit);
    			if(widthHeight.split("x").length == 2)
    				return widthHeight.split("x");
    			else if(widthHeight.split("X").length == 2)
    				return widthHeight.split("X");
    		}    		
    	}
    	return null;
    }

    /**
     * Copies the stream into a byte array in 1 KB chunks and closes it afterwards. A read error
     * leaves the result null, and so does an error while closing. The null check only guards the
     * close, so the stream itself must be non-null for reading.
     */
    private static byte[] read(InputStream inputStream) {
        byte[] output = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        
        try {
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1)
                baos.write(buffer, 0, len);
            output = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    output = null;
                }
            }
        }
        return output;
    }
    
    /**
     * Sends param as a form body with 5-second connect and read timeouts, and skips the body when
     * param is null or empty. Returns the response stream only on HTTP 200; any other status or
     * any exception gives null.
     */
    private static InputStream sendPost(String url, String param) {
        InputStream inStream = null;
        try {
            URL realUrl = new URL(url);
            HttpURLConnection httpCon = (HttpURLConnection) realUrl.openConnection();
            httpCon.setConnectTimeout(5000);
            httpCon.setReadTimeout(5000);
            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("content-type",
                    "application/x-www-form-urlencoded");
            httpCon.setDoOutput(true);

            if (param != null
                    && !"".equals(param)) {
                OutputStream outStream = httpCon.getOutputStream();
                outStream.write(param.getBytes());
                outStream.flush();
                outStream.close();
            }
            
            if(httpCon.getResponseCode()==HttpURLConnection.HTTP_OK){
                inStream = httpCon.getInputStream();  
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("Sprinkle_HttpUtil", "Exception:" + e.getMessage());
            inStream = null;
        }
        return inStream;
    }

    @Override
    public AdwallCfgData requestCfgData(String url, String pkgName, Activity mActivity) {
        AdwallCfgData data = new AdwallCfgData();
        try {
        	// The package name is sent as the raw POST body. When sendPost returns null, read
        	// throws NullPointerException, and the catch below turns that into a null result.
        	JSONObject jsonRoot = new JSONObject(new String(read(sendPost(url, pkgName))));
        	
        	// Number fields arrive as strings and are parsed with Integer.valueOf. "12" works, but
        	// "12.5" or an absent key throws, and the whole result becomes null.
        	data.diamondNum 	= Integer.valueOf(jsonRoot.getString("diamond_num"));
        	// The stored balance is overwritten and view counts are cleared before later fields
        	// are parsed, so these changes stay even if parsing fails afterwards.
        	PreferenceUtil.getInstance(mActivity).updateDiamondNum(data.diamondNum);
        	PreferenceUtil.getInstance(mActivity).clearCountViews();
        	
        	data.freeType   	= Integer.valueOf(jsonRoot.getString("free_type"));
        	data.videoType		= Integer.valueOf(jsonRoot.getString("video_type"));
        	data.gameShare 		= jsonRoot.getString("game_share");
        	data.gameUrl	 	= jsonRoot.getString("game_url");
        	
            JSONArray items = new JSONArray(jsonRoot.getString("items"));
            data.adItemNum = items.length();
            
            for(int i = 0; i < data.adItemNum; i++) {
                AdwallCfgData.AdItem itemData = new AdwallCfgData.AdItem();
                JSONObject itemObj = items.getJSONObject(i);
                itemData.adId 			= itemObj.getString("ad_id");
                itemData.itemPkgName 	= itemObj.getString("package_name");
                itemData.actionType 	= Integer.valueOf(itemObj.getString("action_type"));
                itemData.showType 		= Integer.valueOf(itemObj.getString("show_type"));
                itemData.price 			= Integer.valueOf(itemObj.getString("price"));
                itemData.absUrl			= itemObj.getString("abs_url");
                // Banner and icon URLs join the item's abs_url prefix directly to the relative
                // path, with no separator added.
                itemData.bannerUrl 		= itemObj.getString("abs_url") + itemObj.getString("banner_url");
                // Size comes from the banner file name when it has the _WxH pattern; otherwise
                // banner_width and banner_height must both be present.
                String[] wh				= getBannerWidtHeight(itemObj.getString("banner_url"));
                
                if(wh != null){
                	itemData.bannerWidth	= wh[0];
                	itemData.bannerHeight	= wh[1];
                }else{
                	itemData.bannerWidth	= itemObj.getString("banner_width");
                	itemData.bannerHeight	= itemObj.getString("banner_height");
                }
                 
                itemData.iconUrl 		= itemObj.getString("abs_url") + itemObj.getString("icon_url");
                itemData.iconTitle 		= itemObj.getString("icon_title");
                itemData.iconDesc 		= itemObj.getString("icon_desc");
                itemData.marketUrl 		= itemObj.getString("market_url");
                itemData.absUrl			= itemObj.getString("abs_url");
                itemData.share  = itemObj.getString("share");
                itemData.pricePosition = Integer.valueOf(itemObj.getString("price_position"));
                
                // The first item, at index 0, gets the key ad_item1, which matches the lookup
                // loops in AdwallConfig.
                data.adItems.put("ad_item" + (i + 1), itemData);
            }
        } catch(Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
