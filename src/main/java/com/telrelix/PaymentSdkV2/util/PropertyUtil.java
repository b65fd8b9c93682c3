/*
 * Reads string values from properties files in the app's assets. Each loaded file is cached by
 * name behind a soft reference, so the garbage collector can drop it under memory pressure and the
 * next call will read the asset again. A class-level lock serializes every access to the shared
 * cache.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Properties;

public class PropertyUtil {
	private static HashMap<String, SoftReference<Properties>> mPropertyMap;
	
	public static String getProperty(Context context, String key, String defaultValue, String file) {
		synchronized(PropertyUtil.class)//在多线程下同步方法 
		{
		if (mPropertyMap == null) {
			mPropertyMap = new HashMap<String, SoftReference<Properties>>();
		}
		SoftReference<Properties> properties = mPropertyMap.get(file);
		// The file is reloaded when it has never been loaded or when its soft reference has been
		// cleared.
		if (null == properties || null == properties.get()) {
			try {
				Properties p = new Properties();
				InputStream is = context.getAssets().open(file);
				p.load(is);
				is.close();
				properties = new SoftReference<Properties>(p);
				mPropertyMap.put(file, properties);
			} catch (Exception e) {
				// Nothing is cached after a failure, so the next lookup of the same file tries
				// again.
				Log.e("Joy_PropertiesUtil", "Exception:" + e.getMessage());
			}
		}
		// Both a found value and the default are trimmed; a file that can't be read gives the default.
		return (null != properties ? properties.get().getProperty(key, defaultValue) : defaultValue).trim();
		}
	}
}
