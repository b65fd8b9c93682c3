/*
 * Wraps the Vungle publisher SDK as one lazily created AdFreeImp instance. initFree stores the
 * context and callback, initialises VunglePub with the appId from params, turns sound and
 * auto-rotation on in the global ad config, and attaches a single event listener. doFree plays an
 * ad on the UI thread. When no cached ad is ready, it first waits about 5.5 seconds on a
 * background thread while a progress dialog is shown. SDK events reach the stored AdInnerCb as
 * code 1 on start, 2 on end, -1 when no ad is available and 3 for a fully watched video.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_Vungle extends AdFreeImp {

	private obj_Vungle() {
	}

	private static obj_Vungle ad = null;

	public static obj_Vungle getIns() {
		if (ad == null) {
			ad = new obj_Vungle();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	Context ctx = null;
	String id = "";
	AdInnerCb yCb = null;

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb yCb) {
		helper.logI("vungle:" + "init() ,params : " + params);
		this.ctx = ctx;
		// toString is called on the looked-up value, so a params map without appId throws
		// NullPointerException here.
		id = params.get("appId").toString();
		vunglePub.init(ctx, id);

		AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();

		// 以下是可选项，如果不配置，使用默认
		globalAdConfig.setSoundEnabled(true);
		globalAdConfig.setOrientation(Orientation.autoRotate);

		vunglePub.setEventListener(vungleLsn);
		this.yCb = yCb;
		// Returns false whatever happens; the result of the SDK init is not checked.
		return false;
	}

	@Override
	public void doFree(String adid, Activity showAct,
			Map<String, Object> params) {
		if (ctx == null || yCb == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		helper.logI("vungle:" + "doFree-" + this.adid);
		this.adid = adid;
		// A cached ad plays at once; otherwise the code waits a fixed time and then calls playAd
		// whether or not an ad has been cached.
		if (!vunglePub.isCachedAdAvailable()) {
			// 启动进度框
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(showAct, "wait",
						"loading", true);
			}
			helper.logE("启动进度框！！！");
			// beginTime is read here on the calling thread, so the wait is measured from the
			// doFree call, not from when the queued task starts.
			final long beginTime = System.currentTimeMillis();
			service.execute(new Runnable() {
				@Override
				public void run() {
					// 等待waitMillis毫秒后再播放
					final long waitMillis = 5555;
					// Spins without sleeping until waitMillis has passed since beginTime; with a
					// beginTime of 1000, the loop ends once the clock reads 6555 or more.
					while (true) {
						if (System.currentTimeMillis() - beginTime < waitMillis) {

						} else {
							break;
						}
					}
					// playAd is posted to showAct's UI thread because this code runs on the
					// executor's worker thread.
					showAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							vunglePub.playAd();
						}
					});
					// The dialog is dismissed and cleared after playAd is posted, so the next
					// doFree without a cached ad can create a new one.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			});
		} else {
			showAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					vunglePub.playAd();
				}
			});
		}
	}

	@Override
	public void doPause() {
		helper.logI("vungle:" + "doPause()-" + this.adid);
		vunglePub.onPause();
	}

	@Override
	public void doResume() {
		helper.logI("vungle:" + "doResume-" + this.adid);
		vunglePub.onResume();
	}

	final VunglePub vunglePub = VunglePub.getInstance();

	private ProgressDialog progressDialog = null;
	/**
	 * With a single worker thread, the waits from repeated doFree calls run one after another.
	 */
	private final ExecutorService service = Executors
			.newSingleThreadExecutor();

	private EventListener vungleLsn = new EventListener() {
		@Override
		public void onAdEnd() {
			yCb.InnerResult(
					2,
					helper.getList(adid, "广告关闭"));
			helper.logE("onAdEnd()");
		}

		@Override
		public void onAdStart() {
			helper.logE("onAdStart()");
			yCb.InnerResult(
					1,
					helper.getList(adid, "开始播放"));
		}

		@Override
		public void onAdUnavailable(String arg0) {
			helper.logE("onAdUnavailable()");
			yCb.InnerResult(
					-1,
					helper.getList(adid, "没有可用的广告！" + arg0));
		}

		@Override
		public void onCachedAdAvailable() {
			helper.logE("canShow()");
		}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis,
				int videoDurationMillis) {
			helper.logE("onVideoView()");
			// Only a fully watched video reports code 3; partial views are only logged.
			if (isCompletedView) {
				helper.logE("complete");
				yCb.InnerResult(
						3,
						helper.getList(adid, "播放结束"));
			}
		}
	};
}
