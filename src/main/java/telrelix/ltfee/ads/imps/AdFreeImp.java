package telrelix.ltfee.ads.imps;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * An ad network adapter. Lifecycle calls do nothing unless the adapter overrides them.
 */
public abstract class AdFreeImp {
	// the ad id of the latest doFree, reported with each result
	protected String adid = "";

	public abstract boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb cb);

	public abstract void doFree(String adid, Activity showAct, Map<String, Object> params);

	public void doStart() {
	}

	public void doStop() {
	}

	public void doPause() {
	}

	public void doResume() {
	}

	public void doDestroy() {
	}
}
