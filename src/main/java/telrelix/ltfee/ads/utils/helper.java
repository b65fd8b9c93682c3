/*
 * Static helpers for the ad code: logging under one tag that Cts.outlog can switch off, a
 * varargs-to-list builder, a null-to-empty conversion, an install check and a launcher for view
 * intents.
 */
package telrelix.ltfee.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class helper {
	private static final String TAG = "telrelix_ads";

	public static void logE(String msg) {
		if (Cts.outlog) {
			Log.e(TAG, msg);
		}
	}

	public static void logI(String msg) {
		if (Cts.outlog) {
			Log.i(TAG, msg);
		}
	}

	public static ArrayList<String> getList(String... items) {
		ArrayList<String> list = new ArrayList<String>();
		for (String item : items) {
			list.add(item);
		}
		return list;
	}

	public static String all2Str(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * An absent package makes getPackageInfo throw NameNotFoundException, which becomes false.
	 */
	public static boolean hasPackage(Context ctx, String pkg) {
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// opens uri, in app pkg when pkg is not empty
	public static void startIntent(Activity act, Uri uri, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// pkg must not be null; an empty string leaves the choice of app to the system.
		if (!pkg.equals("")) {
			intent.setPackage(pkg);
		}
		act.startActivity(intent);
	}
}
