/*
 * Wraps the Flurry full-screen ad SDK as one shared ad object that reports to the AdInnerCb passed
 * to initFree. initFree stores the ad space and API key and installs the listener. doStart opens a
 * Flurry session and prefetches an ad into the activity's content view, and doStop ends the
 * session and removes the ad. doFree displays a ready ad on the UI thread, or fetches one and
 * opens a progress dialog whose presence drives a background poll. A fetch failure clears the
 * dialog, which ends the poll with code 0; the listener sends 1 when an ad opens and 3 when its
 * video completes.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColony;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

public class obj_Flurry extends AdFreeImp {
	private static obj_Flurry ad = null;
	private ProgressDialog progressDialog = null;
	private obj_Flurry() {
	}

	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static obj_Flurry getIns() {
		if (ad == null) {
			ad = new obj_Flurry();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	private void showProgress(String title, String msg, final Activity act) {
		// The dialog is cancelable. ProgressDialog.show returns a dialog already on screen, so a
		// first call takes the polling branch; a later call that finds the dialog hidden only
		// shows it again and starts no new poll.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(act, title, msg, true, true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		} else {
			helper.logE("启动进度框！！！");
			// poll while the progress dialog is up; it is cleared on fetch failure
			service.execute(new Runnable() {
				@Override
				public void run() {
					// The loop runs while the dialog field is set; spaceDidFailToReceiveAd nulls
					// it, which drops out to the failure report below.
					while (progressDialog != null) {
						if (FlurryAds.isAdReady(adSpace)) {
							closeProgress();
							// The ad adds views, so it is displayed on the UI thread.
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FlurryAds.displayAd(act, adSpace,
											(ViewGroup) act.findViewById(android.R.id.content));
								}
							});
							// Returning here skips the failure report, since closeProgress has
							// just nulled the field the loop tests.
							return;
						}
					}
					yCb.InnerResult(0, helper.getList(adid, "加载广告失败！"));
				}
			});
		}
	}

	@Override
	public void doFree(final String adid, final Activity showAct,
			Map<String, Object> params) {
		if (ctx == null || yCb == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		helper.logI("Flurry:doFree-" + adid);
		this.adid = adid;
		// With no cached ad, a full-screen fetch into the content view starts and the dialog waits
		// for it; otherwise the ad is displayed directly.
		if (!FlurryAds.isAdReady(adSpace)) {
			FlurryAds.fetchAd(showAct, adSpace,
					(ViewGroup) showAct.findViewById(android.R.id.content),
					FlurryAdSize.FULLSCREEN);
			showProgress("wait", "loading", showAct);
		} else {
			showAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Readiness is checked again because the cached ad may change between posting
					// this task and running it.
					if (FlurryAds.isAdReady(adSpace)) {
						FlurryAds.displayAd(showAct, adSpace,
								(ViewGroup) showAct.findViewById(android.R.id.content));
					}
				}
			});
		}
	}

	@Override
	public void doPause() {
		helper.logI("Flurry:doPause-" + adid);
		AdColony.pause();
	}

	@Override
	public void doResume() {
		helper.logI("Flurry:doResume()-" + adid);
		AdColony.resume((Activity) ctx);
	}

	@Override
	public void doStart() {
		helper.logI("Flurry:doStart-" + adid);
		// ctx must be an Activity, since the casts here and in doStop need its content view;
		// doStart must follow initFree so ctx, adSpace and apiKey are set.
		FlurryAgent.onStartSession(ctx, apiKey);
		FlurryAgent.setLogEnabled(Cts.outlog);
		FlurryAgent.setLogLevel(Log.VERBOSE);
		// Prefetching at start lets a later doFree find the ad ready and skip the dialog.
		if (!FlurryAds.isAdReady(adSpace)) {
			FlurryAds.fetchAd(ctx, adSpace,
					(ViewGroup) ((Activity) ctx).findViewById(android.R.id.content),
					FlurryAdSize.FULLSCREEN);
		}
	}

	@Override
	public void doStop() {
		helper.logI("Flurry:doStop-" + adid);
		FlurryAgent.onEndSession(ctx);
		FlurryAds.removeAd(ctx, adSpace,
				(ViewGroup) ((Activity) ctx).findViewById(android.R.id.content));
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb cb) {
		helper.logI("Flurry:init- " + "，params:" + params);
		this.ctx = ctx;
		// adSpace and apiKey must both be in params, or toString on the missing value throws.
		adSpace = params.get("adSpace").toString();
		apiKey = params.get("apiKey").toString();
		// The listener is set on FlurryAds as a whole, so its callbacks report against whatever
		// adid the latest doFree stored.
		FlurryAds.setAdListener(lsn);
		FlurryAds.enableTestAds(Cts.adDebug);
		this.yCb = cb;
		return false;
	}

	/**
	 * Set by initFree; doFree throws while ctx or yCb is still null.
	 */
	Context ctx = null;
	String adSpace = "";
	String apiKey = "";
	AdInnerCb yCb = null;
	private FlurryAdListener lsn = new FlurryAdListener() {
		@Override
		public void onAdClicked(String arg0) {
			helper.logE("onAdClicked--" + arg0);
		}

		@Override
		public void onAdClosed(String arg0) {
			helper.logE("onAdClosed--" + arg0);
		}

		@Override
		public void onAdOpened(String arg0) {
			helper.logE("onAdOpened--" + arg0);
			yCb.InnerResult(1,
					helper.getList(adid, "播放开始"));
		}

		@Override
		public void onApplicationExit(String arg0) {
			helper.logE("onApplicationExit--" + arg0);
		}

		@Override
		public void onRenderFailed(String arg0) {
			helper.logE("onRenderFailed--" + arg0);
		}

		@Override
		public void onRendered(String arg0) {
			helper.logE("onRendered--" + arg0);
		}

		@Override
		public void onVideoCompleted(String arg0) {
			helper.logE("onVideoCompleted--" + arg0);
			yCb.InnerResult(3,
					helper.getList(adid, "播放结束"));
		}

		@Override
		public boolean shouldDisplayAd(String arg0, FlurryAdType arg1) {
			helper.logE("shouldDisplayAd--" + arg0);
			// Returning true for every space and type lets every ad display.
			return true;
		}

		@Override
		public void spaceDidFailToReceiveAd(String arg0) {
			helper.logE("spaceDidFailToReceiveAd--" + arg0);
			// Nulling the dialog ends the polling loop, which then reports code 0.
			closeProgress();
		}

		@Override
		public void spaceDidReceiveAd(String arg0) {
			helper.logE("spaceDidReceiveAd--" + arg0);
		}
	};
	/**
	 * A doFree while a poll is running queues its new poll behind the first on this single thread.
	 */
	private final ExecutorService service = Executors
			.newSingleThreadExecutor();

}
