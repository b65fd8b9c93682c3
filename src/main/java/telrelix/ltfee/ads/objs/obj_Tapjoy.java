/*
 * Wraps the Tapjoy SDK as one lazily created AdFreeImp instance. initFree must run first: it
 * stores the context and callback, starts the Tapjoy connection with appId and secretKey from
 * params, and registers the listeners. doFree then opens the offer wall. A failure to show offers
 * is reported through the stored AdInnerCb with code 0, and earned points with code 3; each report
 * carries the current adid and a message. doPause and doResume pass the activity lifecycle on to
 * the SDK, and resuming also requests the point total.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

public class obj_Tapjoy extends AdFreeImp {

	private static obj_Tapjoy ad = null;

	/**
	 * Creates the instance on the first call and logs its class name; later calls return the same
	 * object.
	 */
	public static obj_Tapjoy getIns() {
		if (ad == null) {
			ad = new obj_Tapjoy();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	private obj_Tapjoy() {
	}

	Context ctx = null;
	AdInnerCb yCb = null;

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb yCb) {
		helper.logI("Tapjoy:" + "init,params:" + params);
		this.ctx = ctx;
		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		// The logging flag follows Cts.outlog and is turned into a string by concatenating it with
		// an empty string.
		connectFlags.put("enable_logging", Cts.outlog + "");
		// toString is called on the looked-up values, so a params map without appId or secretKey
		// throws NullPointerException here.
		String appId = params.get("appId").toString();
		String secretKey = params.get("secretKey").toString();
		TapjoyConnect.requestTapjoyConnect(ctx.getApplicationContext(), appId,
				secretKey, connectFlags, new TapjoyConnectNotifier() {
					@Override
					public void connectSuccess() {
						helper.logI("connectSuccess");
						// The earned-points listener is attached only inside connectSuccess, so
						// points are reported only after the connection has succeeded.
						TapjoyConnect.getTapjoyConnectInstance()
								.setEarnedPointsNotifier(earnLsn);
					}

					@Override
					public void connectFail() {
						helper.logE("connectfailed");
					}
				});
		// The view listener is set at once rather than in connectSuccess, and all of its handlers
		// are empty.
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(
				stateLsn);
		this.yCb = yCb;
		// Returns false whatever happens; connection success or failure is only logged.
		return false;
	}

	@Override
	public void doFree(String adid, Activity showAct,
			Map<String, Object> params) {
		// initFree sets both ctx and yCb, so this guard rejects any doFree called before it.
		if (ctx == null || yCb == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		helper.logI("tapjoy:" + "doFree-" + this.adid);
		// The inherited adid field is stored on the instance so the notifiers below can tag their
		// callbacks with it; a later doFree replaces it.
		this.adid = adid;
		TapjoyConnect.getTapjoyConnectInstance().showOffers(offerNotif);
	}

	@Override
	public void doPause() {
		helper.logI("tapjoy:" + "doPause-" + this.adid);
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(
				false);
		TapjoyConnect.getTapjoyConnectInstance().appPause();
		helper.logI("onPause");
	}

	@Override
	public void doResume() {
		helper.logI("tapjoy:" + "doResume()-" + this.adid);
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(
				true);
		TapjoyConnect.getTapjoyConnectInstance().appResume();
		helper.logI("onreume");
		// Each resume also requests the current point total, but the notifier that receives it
		// ignores the result.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(notify);
	}

	private TapjoyOffersNotifier offerNotif = new TapjoyOffersNotifier() {
		@Override
		public void getOffersResponse() {
			helper.logI("showOffers succeeded");
		}

		// A failure to show the offer wall goes to the callback as code 0 with the error text;
		// success is only logged.
		@Override
		public void getOffersResponseFailed(String error) {
			helper.logE("showOffers error: " + error);
			// 通知
			yCb.InnerResult(
					0,
					helper.getList(adid, error + ""));
		}
	};

	private TapjoyEarnedPointsNotifier earnLsn = new TapjoyEarnedPointsNotifier() {
		// Each award goes to the callback as code 3 with the amount as text, so an award of 50 is
		// sent as helper.getList(adid, "50").
		@Override
		public void earnedTapPoints(int amount) {
			helper.logI("earn " + amount + " money!!");
			// 通知
			yCb.InnerResult(
					3,
					helper.getList(adid, amount + ""));
		}
	};

	TapjoyViewNotifier stateLsn = new TapjoyViewNotifier() {
		@Override
		public void viewWillOpen(int viewType) {
			
		}

		@Override
		public void viewWillClose(int viewType) {
			
		}

		@Override
		public void viewDidOpen(int viewType) {
			
		}

		@Override
		public void viewDidClose(int viewType) {
		}
	};

	/**
	 * Receives the answer to getTapPoints from doResume; both of its handlers are empty.
	 */
	private TapjoyNotifier notify = new TapjoyNotifier() {
		@Override
		public void getUpdatePointsFailed(String error) {

		}

		@Override
		public void getUpdatePoints(String currencyName, int pointTotal) {

		}
	};
}
