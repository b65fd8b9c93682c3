/*
 * Holds one parsed ad-wall configuration: game-wide settings plus a map of ad entries, each of
 * which can be written to and rebuilt from an Android Parcel. Map keys run ad_item1, ad_item2 and
 * so on up to adItemNum. Readers walk that numeric range instead of iterating the map, so the
 * count and the keys must agree.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AdwallCfgData {
	public int freeType;
	public int videoType;
	public String gameShare;
	public String gameUrl;
	public int diamondNum;
	
	/**
	 * Keys are "ad_item" + (index + 1), filled in by the parsers in this package.
	 */
	public HashMap<String, AdItem> adItems;
	/**
	 * Holds the number of entries put into adItems. Readers loop from 1 to this value and call get
	 * for each key, so a missing key yields null.
	 */
	public int adItemNum;
	
	
	/**
	 * Only the map is created here; the other fields keep Java defaults (0 or null) until a parser
	 * fills them.
	 */
	public AdwallCfgData(){
		adItems 	= new HashMap<String, AdItem>();
	}
	
	public static class AdItem implements Parcelable {
        public String adId;
        public String itemPkgName;
        public int actionType;
        public int showType;
        public int price;
        public int pricePosition;
        public String bannerUrl;
        public String bannerWidth;
        public String bannerHeight;
        public String iconUrl;
        public String iconTitle;
        public String iconDesc;
        public String marketUrl;
        public String absUrl;
        public String share;
        /**
         * This flag is not written to the parcel, so a copy rebuilt from a Parcel always has it
         * false.
         */
        public boolean isImageLoadingOk = false;
        
        public AdItem() {
            
        }
        
        @Override
        public String toString() {
            return "AdItem [adId=" + adId + ", itemPkgName=" + itemPkgName
                    + ", actionType=" + actionType + ", showType=" + showType
                    + ", price=" + price + ", bannerUrl=" + bannerUrl
                    + ", bannerWidth=" + bannerWidth + ", bannerHeight="
                    + bannerHeight + ", iconUrl=" + iconUrl + ", iconTitle="
                    + iconTitle + ", iconDesc=" + iconDesc + ", marketUrl="
                    + marketUrl + ", absUrl=" + absUrl + ", share=" + share
                    + ", isImageLoadingOk=" + isImageLoadingOk + "]";
        }

        @Override
        public int describeContents() {
            // Zero means the item carries no special objects such as file descriptors.
            return 0;
        }

        /**
         * Fields are written in a fixed order that createFromParcel reads back the same way. A new
         * field must be added at the same position in both methods, or every later value shifts
         * into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(adId);
            dest.writeString(itemPkgName);
            dest.writeInt(actionType);
            dest.writeInt(showType);
            dest.writeInt(price);
            dest.writeInt(pricePosition);
            dest.writeString(bannerUrl);
            dest.writeString(bannerWidth);
            dest.writeString(bannerHeight);
            dest.writeString(iconUrl);
            dest.writeString(iconTitle);
            dest.writeString(iconDesc);
            dest.writeString(marketUrl);
            dest.writeString(absUrl);
            dest.writeString(share);
        }
        
        /**
         * Rebuilds an item by reading values in exactly the order writeToParcel wrote them.
         */
        public static final Parcelable.Creator<AdItem> CREATOR = new Parcelable.Creator<AdItem>()
                {
            @Override
            public AdItem createFromParcel(Parcel dest) {
                AdItem item = new AdItem();
                item.adId = dest.readString();
                item.itemPkgName = dest.readString();
                item.actionType = dest.readInt();
                item.showType = dest.readInt();
                item.price = dest.readInt();
                item.pricePosition = dest.readInt();
                item.bannerUrl = dest.readString();
                item.bannerWidth = dest.readString();
                item.bannerHeight = dest.readString();
                item.iconUrl = dest.readString();
                item.iconTitle = dest.readString();
                item.iconDesc = dest.readString();
                item.marketUrl = dest.readString();
                item.absUrl = dest.readString();
                item.share = dest.readString();
                
                return item;
            }

            @Override
            public AdItem[] newArray(int size) {
                return new AdItem[size];
            }
                };
    }
}
