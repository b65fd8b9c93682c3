/*
 * Tests the ad network adapters that AdManager holds once the game has started: which adapter
 * serves each ad type, how lifecycle calls reach them, how the video networks report a missing ad
 * and a reward and pay diamonds, and how the download adapter picks a store and pays on install.
 * recordFreeResults keeps each result as text, so the order and content of results can be
 * compared.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.tapjoy.TapjoyConnect;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import telrelix.ltfee.ads.objs.obj_Adcolony;
import telrelix.ltfee.ads.objs.obj_Flurry;
import telrelix.ltfee.ads.objs.obj_Share;
import telrelix.ltfee.ads.objs.obj_Tapjoy;
import telrelix.ltfee.ads.objs.obj_TelrelixDL;
import telrelix.ltfee.ads.objs.obj_Vungle;
import telrelix.ltfee.ads.utils.AdManager;

public class AdNetworksTest extends SdkTest {

	/** what reaches the ad wall from the networks, as "result:[datas]" */
	private final List<String> freeResults = new ArrayList<String>();

	private void recordFreeResults() {
		// Each result is stored as the code, a colon and the list's toString, so 3 for ad 1005
		// reads 3:[1005, ...].
		AdwallConfig.getInstance().setCallBack((result, cbParam) -> freeResults.add(result + ":" + cbParam));
	}

	@Test
	public void wallLifecycleReachesEveryNetworkAndTheGameOwnsPauseAndDestroy() throws Exception {
		startGame();
		AdManager ads = AdManager.getInstance();
		// Ad types map to singleton adapters in the order initAds lists them: 1 AdColony, 2
		// Vungle, 3 Flurry, 4 Tapjoy, 6 the download adapter and 7 the share adapter.
		assertSame(obj_Adcolony.getIns(), ads.getOneAd(1));
		assertSame(obj_Vungle.getIns(), ads.getOneAd(2));
		assertSame(obj_Flurry.getIns(), ads.getOneAd(3));
		assertSame(obj_Tapjoy.getIns(), ads.getOneAd(4));
		assertSame(obj_TelrelixDL.getIns(), ads.getOneAd(6));
		assertSame(obj_Share.getIns(), ads.getOneAd(7));

		// Only the game's onPause pauses the three video networks; opening the wall resumes them
		// and starts a Flurry session on the game rather than the wall, and stopping the wall ends
		// that session.
		ads.onPause();
		assertTrue(AdColony.paused && VunglePub.getInstance().paused && TapjoyConnect.getTapjoyConnectInstance().paused);
		ActivityController<AdWallActivity> wall = openWall();
		assertSame(game, FlurryAgent.sessionContext);
		assertFalse(AdColony.paused || VunglePub.getInstance().paused || TapjoyConnect.getTapjoyConnectInstance().paused);
		wall.pause().stop();
		assertNull(FlurryAgent.sessionContext);

		assertFalse(shadowOf(game.getApplication()).getRegisteredReceivers().isEmpty());
		// onDestroy leaves the application with no registered receiver.
		ads.onDestroy();
		assertTrue(shadowOf(game.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void adColonyWithNoAdGivesUpAfterItsWaitAndItsRewardPays() throws Exception {
		startGame();
		recordFreeResults();
		AdManager.getInstance().getOneAd(1).doFree("1005", game, new HashMap<String, Object>());
		// idleUntil lets the adapter's wait for an ad run out before the -1 result is read.
		idleUntil(() -> !freeResults.isEmpty());
		assertEquals("-1:[1005, 当前没有可显示的广告！]", freeResults.get(0));

		for (AdColonyV4VCListener listener : AdColony.v4vcListeners) {
			listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
		}
		assertEquals("3:[1005, 广告播放完成！]", freeResults.get(1));
		// The reward adds the ad's price, so the starting 120 becomes 130.
		assertEquals(130, balance());
	}

	@Test
	public void vungleWithNoAdReportsUnavailableAndACompletedViewPays() throws Exception {
		startGame();
		recordFreeResults();
		AdManager.getInstance().getOneAd(2).doFree("1008", game, new HashMap<String, Object>());
		idleUntil(() -> !freeResults.isEmpty());
		assertEquals("-1:[1008, 没有可用的广告！no ad cached]", freeResults.get(0));

		// A view that stops at 3000 of 15000 ms adds nothing; only the completed view adds a
		// second result and 15 diamonds.
		VunglePub.getInstance().eventListener.onVideoView(false, 3000, 15000);
		VunglePub.getInstance().eventListener.onVideoView(true, 15000, 15000);
		assertEquals(2, freeResults.size());
		assertEquals("3:[1008, 播放结束]", freeResults.get(1));
		assertEquals(135, balance());
	}

	@Test
	public void downloadOpensTheFirstInstalledStoreAndPaysOnlyForARequestedPackage() throws Exception {
		startGame();
		recordFreeResults();
		for (String pkg : new String[] { "com.tencent.android.qqdownloader", "com.xiaomi.market" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(game.getPackageManager()).installPackage(info);
		}
		// the settings list com.android.vending, com.xiaomi.market, com.tencent.android.qqdownloader
		AdwallLogic.getInstance(game, null).doFree(AdwallConfig.getInstance().getAdItemByAdId("1004"), "");
		// Of the listed stores, the second is the first one installed, so it wins although a
		// later-listed store is installed too.
		assertEquals("com.xiaomi.market", shadowOf(game).getNextStartedActivity().getPackage());

		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.apptwo")));
		idleUntil(() -> !freeResults.isEmpty());
		// Joining all results proves the unrequested package added none and the requested one paid
		// once.
		assertEquals("3:[1004, package:com.example.apptwo --> success]", String.join("", freeResults));

		Map<String, Object> lost = new HashMap<String, Object>();
		lost.put("lostAppsName", "com.example.appone|com.example.apptwo");
		lost.put("lostAppsId", "1003");
		// Two lost names but one lost id make initFree throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> AdManager.getInstance().getOneAd(6).initFree(game, lost, AdwallConfig.getInstance()));
	}
}
