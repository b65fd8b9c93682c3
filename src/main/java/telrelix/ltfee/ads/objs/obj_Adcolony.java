/*
 * Wraps the AdColony video-for-virtual-currency SDK as one shared ad object that reports progress
 * through the AdInnerCb given to initFree. initFree configures the SDK and must run first, or
 * doFree throws. doFree takes one of three paths: it shows a ready ad at once, reports -1 when the
 * loading window has lapsed, or opens a progress dialog and hands polling to a single background
 * thread. The loading window is the 15 seconds after lastLoadingTime, which init and every
 * availability change reset. SDK callbacks send ad start, close and reward to the same callback
 * with codes 1, 2 and 3.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_Adcolony extends AdFreeImp implements
		AdColonyAdAvailabilityListener {
	/**
	 * Lazily created instance returned by getIns; the private constructor leaves getIns as the
	 * only way to get one.
	 */
	private static obj_Adcolony ad = null;
	Context ctx = null;
	String zoneId = "";
	AdInnerCb yCb = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Length of the loading window in milliseconds; lastLoadingTime holds its start and stays -1
	 * until initFree runs.
	 */
	private long timeOut = 15000;
	private long lastLoadingTime = -1;
	/**
	 * A single worker thread, so polls from repeated doFree calls run one after another.
	 */
	private final ExecutorService service = Executors
			.newSingleThreadExecutor();

	private obj_Adcolony() {
	}

	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private String getClearStr(String v) {
		// The zone status "unknown", in any letter case, becomes a fixed user-facing message; any
		// other status passes through unchanged.
		if (v.equalsIgnoreCase("unknown")) {
			return "当前没有可显示的广告！";
		} else {
			return v;
		}
	}

	public static obj_Adcolony getIns() {
		if (ad == null) {
			ad = new obj_Adcolony();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	private void showProgress(String title, String msg,
			final AdColonyV4VCAd ad, final Activity act) {
		// The ad parameter hides the static instance field in this method, and an open dialog is
		// reused rather than stacked.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(act, title, msg, true);
		}
		helper.logE("启动进度框！！！");
		// poll until the ad is ready or the loading window has expired
		service.execute(new Runnable() {
			@Override
			public void run() {
				while (true) {
					// Example: lastLoadingTime 10000 and now 20000 gives 10000 < 15000, so the
					// loop keeps checking; at 26000 the gap is 16000 and -1 is reported. An
					// availability change in between moves the start forward and lengthens the
					// wait.
					if (System.currentTimeMillis() - lastLoadingTime < timeOut) {
						if (ad.isReady()) {
							closeProgress();
							// The loop runs on the executor thread, so the ad is shown on the UI
							// thread.
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ad.show();
								}
							});
							break;
						}
					} else {
						closeProgress();
						yCb.InnerResult(
								-1,
								helper.getList(adid,
										getClearStr(AdColony
												.statusForZone(zoneId))));
						break;
					}
				}
			}
		});
	}

	@Override
	public void doFree(final String adid, final Activity showAct,
			Map<String, Object> params) {
		if (ctx == null || yCb == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		helper.logI("adcolony:doFree-" + adid);
		this.adid = adid;
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This runs on the UI thread of the init context, which must therefore be an
				// Activity; each call builds a new ad for the configured zone with adListener
				// attached.
				final AdColonyV4VCAd ad = new AdColonyV4VCAd(zoneId)
						.withListener(adListener);
				if (ad.isReady()) {
					ad.show();
				} else {
					// This uses the same window test as the poll, so a lapsed window reports -1
					// with the zone status at once instead of waiting.
					if (System.currentTimeMillis() - lastLoadingTime >= timeOut) {
						yCb.InnerResult(
								-1,
								helper.getList(adid,
										getClearStr(AdColony
												.statusForZone(zoneId))));
					} else {
						showProgress("waiting", "loading data ...", ad, showAct);
					}
				}
			}
		});
	}

	@Override
	public void doPause() {
		helper.logI("adcolony:doPause()-" + adid);
		AdColony.pause();
	}

	@Override
	public void doResume() {
		helper.logI("adcolony:doResume()-" + adid);
		AdColony.resume((Activity) ctx);
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb cb) {
		helper.logI("adcolony:init-" + "," + "params:" + params);
		this.ctx = ctx;
		// Each of appId, zoneId and client_options must be in params; a missing key gives null and
		// toString throws.
		String appId = params.get("appId").toString();
		zoneId = params.get("zoneId").toString();
		String option = params.get("client_options").toString();
		AdColony.configure((Activity) ctx, option, appId, zoneId);
		AdColony.addAdAvailabilityListener(this);
		AdColony.addV4VCListener(v4v_lsn);
		this.yCb = cb;
		// Starts the loading window, so a doFree within 15 seconds of init waits for the ad
		// instead of failing.
		lastLoadingTime = System.currentTimeMillis();
		return false;
	}

	private AdColonyAdListener adListener = new AdColonyAdListener() {
		@Override
		public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
			if (ad.shown()) {
				helper.logE("AdAttemptFinished!!!");
			}
			// Code 2 is sent whether or not the ad was shown; shown() only decides the log line.
			yCb.InnerResult(2,
					helper.getList(adid, "广告被关闭"));
		}

		@Override
		public void onAdColonyAdStarted(AdColonyAd ad) {
			helper.logE("AdStarted!!!");
			yCb.InnerResult(1,
					helper.getList(adid, "广告开始！"));
		}
	};
	private AdColonyV4VCListener v4v_lsn = new AdColonyV4VCListener() {
		@Override
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
			// Code 3 goes out only for a successful reward; a failed one sends nothing.
			if (reward.success()) {
				helper.logE("canReward!!!");
				yCb.InnerResult(3,
						helper.getList(adid, "广告播放完成！"));
			}
		}
	};

	@Override
	public void onAdColonyAdAvailabilityChange(boolean param, String param2) {
		helper.logE("可用回调结果," + "canshow:" + param + ",param:"
				+ param2);
		// Any availability change, up or down, restarts the loading window.
		lastLoadingTime = System.currentTimeMillis();
	}
}
