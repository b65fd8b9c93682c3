/*
 * Tests AdWallActivity as the player uses it: the balance and first rows, the pull that loads the
 * rest, closing, and each row kind with its toast, payout and row replacement, plus the share
 * chooser and the per-image show and click counters. tags reads the rows' tags, pull scrolls past
 * the bottom and runs the main looper for two seconds, and toast waits for a given toast text.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAds;
import com.tapjoy.TapjoyConnect;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.LayoutView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import telrelix.ltfee.ads.utils.AdManager;

public class AdWallTest extends SdkTest {

	/**
	 * The array is one shorter than the child count because PullScrollView keeps its footer as the
	 * last child; a hidden row reads gone, so six rows plus the footer give six entries.
	 */
	private static String[] tags(LinearLayout rows) {
		String[] tags = new String[rows.getChildCount() - 1];
		for (int i = 0; i < tags.length; i++) {
			View row = rows.getChildAt(i);
			tags[i] = row.getVisibility() == View.VISIBLE ? (String) row.getTag() : "gone";
		}
		return tags;
	}

	private static void pull(AdWallActivity wall) throws InterruptedException {
		// Scrolling far past the end clamps at the bottom and fires PullScrollView's refresh;
		// idling two seconds lets the loading that follows finish.
		wall.findViewById(LayoutView.AD_WALL_SCROLL_VIEW_ID).scrollTo(0, 100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void toast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wallShowsBalanceAndSixRowsWithServerImagesThenPullsTheRest() throws Exception {
		startGame();
		ActivityController<AdWallActivity> controller = openWall();
		AdWallActivity wall = controller.get();
		assertEquals("120", text(wall, LayoutView.AD_WALL_VIEW_DIAMOND_ID));
		LinearLayout rows = rows(wall);
		// Six ad rows at first, and no more button until a pull.
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006"), Arrays.asList(tags(rows)));
		// the native config's placeholder gave way to the server's 720x200 banner
		ImageView banner = (ImageView) rows.findViewWithTag("1001").findViewById(LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID);
		assertEquals(720, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		assertNull(wall.findViewById(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID));

		pull(wall);
		// After the pull all nine ad rows are there and a tenth row has no tag; the more button
		// now exists.
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", null),
				Arrays.asList(tags(rows)));
		assertNotNull(wall.findViewById(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID));

		wall.findViewById(LayoutView.AD_WALL_VIEW_CLOSE_ID).performClick();
		assertTrue(wall.isFinishing());
		controller.pause().stop().destroy();
		// Closing reports 2 with 0 as data to the game once; destroying the wall afterwards adds
		// no further result.
		assertEquals(Arrays.asList("2:[0]"), results);
	}

	@Test
	public void videoRowPlaysOnTheConfiguredNetworkAndItsRewardAddsThePrice() throws Exception {
		startGame();
		AdWallActivity wall = openWall().get();
		rows(wall).findViewWithTag("1001").performClick();
		// the configured network (video_type 3, Flurry) has no ad
		toast("播放失败！");

		// The completion event pays the row's price, 120 becoming 140, and updates the wall's
		// balance text as well.
		FlurryAds.adListener.onVideoCompleted("PAYMENT_VIDEO");
		toast("播放成功！");
		assertEquals(140, balance());
		assertEquals("140", text(wall, LayoutView.AD_WALL_VIEW_DIAMOND_ID));

		// an ad that arrives while the row waits is shown, on the UI thread
		rows(wall).findViewWithTag("1001").performClick();
		FlurryAds.adReady = true;
		ViewGroup content = (ViewGroup) wall.findViewById(android.R.id.content);
		// The ready ad's view is added to the content view beside the wall's layout, making two
		// children.
		idleUntil(() -> content.getChildCount() == 2);

		// a reward for an ad that the config doesn't hold pays nothing and leaves the wall as it is
		AdManager.getInstance().getOneAd(3).doFree("2001", wall, new HashMap<String, Object>());
		FlurryAds.adListener.onVideoCompleted("PAYMENT_VIDEO");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(140, balance());
		assertEquals("140", text(wall, LayoutView.AD_WALL_VIEW_DIAMOND_ID));
	}

	@Test
	public void shareRowSharesItsImageAndTextAndCompletionReplacesTheRow() throws Exception {
		startGame();
		AdWallActivity wall = openWall().get();
		LinearLayout rows = rows(wall);
		// Ad 1002 is the share row; its share carries the configured text and an image written to
		// a non-empty file.
		rows.findViewWithTag("1002").performClick();
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("I earn diamonds in this game, come and play!", share.text);
		assertTrue(new File(share.imagePath).length() > 0);

		share.callback.onError(new Platform("Wechat"), 9, new Exception("offline"));
		toast("分享失败！");
		share.callback.onCancel(new Platform("Wechat"), 9);
		toast("取消分享！");
		// Errors and cancels only show a toast; the balance stays 120.
		assertEquals(120, balance());

		share.callback.onComplete(new Platform("Wechat"), 9, new HashMap<String, Object>());
		toast("分享成功！");
		// Completion pays 30 (120 to 150), hides row 1002, appends row 1007 at the end and records
		// 1002 as shared.
		assertEquals(150, balance());
		assertEquals(Arrays.asList("1001", "gone", "1003", "1004", "1005", "1006", "1007"), Arrays.asList(tags(rows)));
		assertEquals("1002", PreferenceUtil.getInstance(game).getShareIds());

		// a share with empty text and image sets neither, whatever an earlier share held
		HashMap<String, Object> empty = new HashMap<String, Object>();
		empty.put("shareText", "");
		empty.put("shareImgPath", "");
		AdManager.getInstance().getOneAd(7).doFree("1006", wall, empty);
		assertNull(OnekeyShare.lastShown.text);
		assertNull(OnekeyShare.lastShown.imagePath);
	}

	@Test
	public void downloadRowOpensTheStoreAndItsInstallPaysAndReplacesTheRow() throws Exception {
		startGame();
		AdWallActivity wall = openWall().get();
		LinearLayout rows = rows(wall);
		// Ad 1003 opens its app's store page and is recorded as loading until its install is seen.
		rows.findViewWithTag("1003").performClick();
		Intent store = shadowOf(wall).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.example.appone"), store.getData());
		assertEquals("1003", PreferenceUtil.getInstance(game).getLoadingIds());

		// an app whose row isn't on the wall pays when it installs, and the rows stay
		AdwallLogic.getInstance(wall, null).doFree(AdwallConfig.getInstance().getAdItemByAdId("1007"), "");
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.appthree")));
		toast("下载成功！");
		assertEquals(180, balance());
		// Clearing the toast keeps the next wait from matching the same text left over from this
		// install.
		ShadowToast.reset();

		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.appone")));
		toast("下载成功！");
		assertEquals(230, balance());
		// The install of 1003's app pays 50 to reach 230, hides its row and appends 1007; download
		// ids keep install order and the loading list empties.
		assertEquals(Arrays.asList("1001", "1002", "gone", "1004", "1005", "1006", "1007"), Arrays.asList(tags(rows)));
		assertEquals("1007|1003", PreferenceUtil.getInstance(game).getDownloadIds());
		assertEquals("", PreferenceUtil.getInstance(game).getLoadingIds());
	}

	@Test
	public void moreOpensTheOtherWallWhosePointsAreAdded() throws Exception {
		startGame();
		AdWallActivity wall = openWall().get();
		pull(wall);
		wall.findViewById(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID).performClick();
		// The more button opens the offer wall, which sets the offers notifier.
		assertNotNull(TapjoyConnect.getTapjoyConnectInstance().offersNotifier);

		// Earned points are added one for one: 70 takes 120 to 190, shown on the wall too.
		TapjoyConnect.getTapjoyConnectInstance().earnedPointsNotifier.earnedTapPoints(70);
		toast("TapJoy Success！");
		assertEquals(190, balance());
		assertEquals("190", text(wall, LayoutView.AD_WALL_VIEW_DIAMOND_ID));
	}

	@Test
	public void doShareOpensTheChooserWithTheGamesTextAndUrl() throws Exception {
		startGame();
		// doShare wraps a send intent of the given type in a chooser titled with the given text;
		// the shared text is the game's message followed by its link.
		AdwallLogic.getInstance(game, null).doShare(game, "text/plain", "Share the game");
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share the game", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Come and play the diamond game with me! http://res.adwall.example/game/diamonds",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rowShowsAndClicksAreCountedUntilTheConfigIsLoadedAgain() throws Exception {
		startGame();
		AdWallActivity wall = openWall().get();
		PreferenceUtil prefs = PreferenceUtil.getInstance(game);
		// Each image shown counts once under SHOW plus its file name, and a click counts under
		// CLICK plus its file name.
		assertEquals(1, prefs.getIntPrefValue("SHOWv1_720x200.png"));
		assertEquals(1, prefs.getIntPrefValue("SHOWs2.png"));
		rows(wall).findViewWithTag("1005").performClick();
		assertEquals(1, prefs.getIntPrefValue("CLICKv5.png"));

		// Starting the game again loads the config anew and zeroes the counters, leaving the count
		// views list empty.
		startGame();
		assertEquals(0, prefs.getIntPrefValue("SHOWv1_720x200.png"));
		assertEquals(0, prefs.getIntPrefValue("CLICKv5.png"));
		assertEquals("", prefs.getCountViews());
	}
}
