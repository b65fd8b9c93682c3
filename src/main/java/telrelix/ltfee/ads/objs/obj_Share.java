/*
 * Opens the ShareSDK one-key share dialog as a shared ad-style object and reports the outcome
 * through the AdInnerCb given to initFree. initFree starts the SDK and must run first, or doFree
 * throws. Each doFree builds a share from the text and image path in its params and shows it on
 * the calling activity. The platform listener sends 3 on completion, 0 on error and -1 on cancel,
 * each tagged with the latest adid and the platform's string form.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_Share extends AdFreeImp {
	private static obj_Share ad = null;

	private obj_Share() {
	}

	public static obj_Share getIns() {
		if (ad == null) {
			ad = new obj_Share();
			helper.logE("create a ad obj! name = "
					+ ad.getClass().getSimpleName());
		}
		return ad;
	}

	/**
	 * Each doFree call takes a new instance, so nothing an earlier share set carries over.
	 */
	OnekeyShare oks = null;
	private AdInnerCb yCb = null;
	private Context ctx = null;

	@Override
	public void doFree(String adid, Activity showAct, Map<String, Object> params) {
		if (ctx == null || yCb == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		this.adid = adid;
		oks = new OnekeyShare();
		// The share UI opens on showAct, not on the context kept from initFree.
		showShare(oks, showAct, params);
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb cb) {
		helper.logI("share init, params : " + params);
		ShareSDK.initSDK(ctx);
		this.yCb = cb;
		this.ctx = ctx;
		return false;
	}

	private void showShare(OnekeyShare shareHelper, Context ctx,
			Map<String, Object> params) {
		// Both keys must be present in params. An empty value leaves the matching setter uncalled,
		// so no empty text or path is sent.
		String shareText = params.get("shareText").toString();
		String shareImgPath = params.get("shareImgPath").toString();
		ApplicationInfo appInfo = ctx.getApplicationInfo();
		int id = 0;
		// An icon id of 0 means the app declares no icon, so a built-in system drawable is used
		// for the notification instead.
		if ((id = appInfo.icon) == 0) {
			id = android.R.drawable.btn_star_big_on;
		}
		shareHelper.setNotification(
				id,
				appInfo.loadLabel(ctx.getPackageManager())
						.toString());
		if (!shareText.equals("")) {
			shareHelper.setText(shareText); // 分享文本
		}
		if (!shareImgPath.equals("")) {
			shareHelper.setImagePath(shareImgPath);
		}
		shareHelper.setSilent(false); // 是否直接分享（true则直接分享）
		shareHelper.setDialogMode();
		shareHelper.disableSSOWhenAuthorize();
		// The callback is set before show so every outcome of this share reaches cback.
		shareHelper.setCallback(cback);
		// 启动分享GUI
		shareHelper.show(ctx);
	}

	/**
	 * One listener serves every share and reads adid when it fires, so a share that ends after a
	 * newer doFree reports the newer id.
	 */
	private PlatformActionListener cback = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action,
				Throwable throwable) {
			helper.logE("onError!" + "platForm:" + platform
					+ ",action:" + action + ",throw:"
					+ throwable.getMessage());
			throwable.printStackTrace();
			// Errors report code 0 with the platform name as the message instead of the error
			// text.
			yCb.InnerResult(0, helper.getList(adid, platform.toString()));
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			helper.logE("share---onComplete()" + "---" + "platForm:"
					+ platform + ",action:" + action + ",map:"
					+ res);
			yCb.InnerResult(3,
					helper.getList(adid, platform.toString()));
		}

		@Override
		public void onCancel(Platform platform, int action) {
			helper.logE("onCancel!" + "platForm:" + platform
					+ ",action:" + action);
			yCb.InnerResult(-1,
					helper.getList(adid, platform.toString()));
		}
	};

}
