/*
 * Sends the user to an app store page for a target package and reports, through the AdInnerCb from
 * initFree, when that package gets installed. initFree registers a package-added receiver and
 * reports at once, for each listed app, whether it is already installed. doFree picks the first
 * installed store from a list separated by "|", records which adid asked for the package, and
 * opens a market link. The receiver maps each new install back to that adid and reports code 3.
 * doDestroy unregisters the receiver, so it needs a prior initFree.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_TelrelixDL extends AdFreeImp {
	private static obj_TelrelixDL ad = null;
	public static String version = "1.00";

	private obj_TelrelixDL() {
	}

	public static obj_TelrelixDL getIns() {
		if (ad == null) {
			ad = new obj_TelrelixDL();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	Context ctx = null;
	AdInnerCb yCb = null;
	private String storePackage = "";
	private String targetPackage = "";
	private Map<String, String> nameAndIdMap = null;

	@Override
	public void doDestroy() {
		helper.logI("jomengDL:doDestory-" + adid);
		// This must follow initFree, which sets ctx and registers this receiver.
		ctx.unregisterReceiver(myReceiver);
	}

	@Override
	public void doFree(String adid, Activity showAct, Map<String, Object> params) {
		if (ctx == null || yCb == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		String stores = helper.all2Str(params.get("stores"));

		// When no listed store is installed the result is empty, and that empty value is still
		// passed on as the store package.
		storePackage = getExistStore(ctx, stores);
		targetPackage = helper.all2Str(params.get("packageName"));
		helper.logI("jomengDL:doFree-" + adid);
		this.adid = adid;
		// The map is keyed by package, so a second doFree for the same package replaces the
		// earlier adid.
		nameAndIdMap.put(targetPackage, adid);
		helper.startIntent(showAct, Uri.parse("market://details?id=" + targetPackage),
				storePackage);
	}

	// first installed store package from a "|"-separated list, or ""
	private String getExistStore(Context ctx, String stores) {
		// Example: "a|b|c" with b and c installed returns "b". The bar is escaped because split
		// takes a regular expression.
		String[] storePackages = stores.split("\\|");
		String store = "";
		if (storePackages != null) {
			for (int i = 0; i < storePackages.length; i++) {
				if (helper.hasPackage(ctx, storePackages[i])) {
					store = storePackages[i];
					break;
				}
			}
		}
		return store;
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb cb) {
		helper.logI("telrelixDL:initFree" + " , params:" + params);
		this.ctx = ctx;
		this.yCb = cb;
		// The map is created here, so both doFree and the receiver depend on initFree having run.
		nameAndIdMap = new HashMap<String, String>();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		// Only package-added broadcasts whose data URI uses the package scheme reach the receiver.
		ctx.registerReceiver(myReceiver, filter);
		String names = "", ids = "";
		helper.logE("接收的参数：" + params.toString());
		names = params.get("lostAppsName").toString();
		ids = params.get("lostAppsId").toString();
		String[] appNames = names.split("\\|");
		String[] appIds = ids.split("\\|");
		// Names and ids pair by position. Example: names "a.b|c.d" with ids "7|8", where only a.b
		// is installed, reports 3 for id 7 and 0 for id 8.
		if (appNames.length != appIds.length) {
			throw new IllegalArgumentException("appname与appid的参数不匹配！");
		}
		for (int i = 0; i < appNames.length; i++) {
			String appName = appNames[i];
			String appId = appIds[i];
			if (helper.hasPackage(ctx, appName)) {
				yCb.InnerResult(3,
						helper.getList(appId, "package:" + appName
								+ " --> success"));
			} else {
				yCb.InnerResult(0,
						helper.getList(appId, "package:" + appName
								+ " --> failed"));
			}
		}
		return false;
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "myReceiver receive :" + intent.getDataString(),
					Toast.LENGTH_SHORT).show();
			helper.logE("install-receive :" + intent.getDataString());
			String action = intent.getAction();
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// strip the "package:" prefix
				String pack = intent.getDataString().substring(8);
				// Example: data "package:com.example.app" yields "com.example.app". Only packages
				// requested through doFree are reported, and the entry is kept, so a reinstall
				// reports again.
				if (nameAndIdMap.containsKey(pack)) {
					yCb.InnerResult(3,
							helper.getList(
									nameAndIdMap.get(pack) + "",
									"package:" + pack
											+ " --> success"));
				}
			}
		}
	};
}
