/*
 * Tests the pay flow from PaymentLogic.Pay through PayActivity and the pay implementation: the
 * start-up state, buying with enough, exactly enough and too few diamonds, the free and close
 * buttons, and PaymentCheckOut's result format. openPay checks that Pay started PayActivity and
 * builds it from that very intent, so the charge point extra comes from Pay.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrelix.PaymentSdkV2.CheckOut.PaymentCheckOut;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.LayoutView;
import com.telrelix.PaymentSdkV2.view.PayActivity;
import com.flurry.android.FlurryAds;
import com.jirbo.adcolony.AdColony;
import com.tapjoy.TapjoyConnect;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import telrelix.ltfee.ads.utils.AdManager;

public class PaymentTest extends SdkTest {

	private PayActivity openPay(int chargePoint) {
		PaymentLogic.Pay(chargePoint);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	/**
	 * Consumes the next started activity, so each call checks one launch in turn.
	 */
	private void assertStarted(Class<?> activity) {
		assertEquals(activity.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void initLoadsBothConfigsAndStartsTheNetworksWithTheirSettings() throws Exception {
		startGame();
		assertEquals(120, balance());
		assertNotNull(AdwallNativeConfig.getInstance().getNativeAdItemByAdId("1002"));
		// Exactly the six ad types that initAds passes, each network set up from its settings.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 6, 7)), AdManager.getInstance().getAds().keySet());
		assertEquals("app_vungle_0001", VunglePub.getInstance().appId);
		assertEquals("unknown", AdColony.statusForZone("vz_adcolony_0001"));
		assertNotNull(FlurryAds.adListener);
		assertNotNull(TapjoyConnect.getTapjoyConnectInstance().earnedPointsNotifier);
	}

	@Test
	public void buyWithEnoughDiamondsSpendsThePrice() throws Exception {
		startGame();
		PayActivity pay = openPay(1);
		// Charge point 1 costs 100 of the 120 diamonds, so the button reads BUY.
		assertEquals("120", text(pay, LayoutView.DIALOG_VIEW_DIAMOND_ID));
		assertTrue(text(pay, LayoutView.DIALOG_VIEW_MESSAGE_ID).contains("100 diamonds"));
		assertEquals("BUY", text(pay, LayoutView.DIALOG_VIEW_BUY_ID));

		pay.findViewById(LayoutView.DIALOG_VIEW_BUY_ID).performClick();
		// The game gets 1 with the charge point, and 120 - 100 leaves 20.
		assertEquals(Arrays.asList("1:[1]"), results);
		assertEquals(20, balance());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void exactlyThePriceIsEnough() throws Exception {
		startGame();
		// A balance equal to the price of 100 is enough and ends at 0.
		PreferenceUtil.getInstance(game).updateDiamondNum(100);
		PayActivity pay = openPay(1);
		pay.findViewById(LayoutView.DIALOG_VIEW_BUY_ID).performClick();
		assertEquals(Arrays.asList("1:[1]"), results);
		assertEquals(0, balance());

		// with one diamond less the button earns instead, and PaymentFree itself refuses
		PreferenceUtil.getInstance(game).updateDiamondNum(99);
		assertEquals("FREE GET", text(openPay(1), 3));
		// doCharge goes past the dialog to PaymentFree, which reports 2 and leaves the 99
		// untouched.
		PaymentLogic.doCharge(1);
		assertEquals(Arrays.asList("1:[1]", "2:[1]"), results);
		assertEquals(99, balance());
	}

	@Test
	public void tooFewDiamondsAndFreeOpenTheAdWall() throws Exception {
		startGame();
		// Charge point 2 costs more than 120, so the button offers FREE GET and opens the ad wall.
		PayActivity pay = openPay(2);
		assertEquals("FREE GET", text(pay, LayoutView.DIALOG_VIEW_BUY_ID));
		pay.findViewById(LayoutView.DIALOG_VIEW_BUY_ID).performClick();
		assertStarted(AdWallActivity.class);

		openPay(1).findViewById(LayoutView.DIALOG_VIEW_FREE_ID).performClick();
		assertStarted(AdWallActivity.class);
		// Neither route to the wall tells the game anything or spends diamonds.
		assertTrue(results.isEmpty());
		assertEquals(120, balance());
	}

	@Test
	public void closeReportsNotPaidAndSpendsNothing() throws Exception {
		startGame();
		PayActivity pay = openPay(1);
		pay.findViewById(LayoutView.DIALOG_VIEW_CLOSE_ID).performClick();
		// Closing reports 2 with the charge point and keeps the balance.
		assertEquals(Arrays.asList("2:[1]"), results);
		assertEquals(120, balance());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void checkOutReportsPaidOrFailedWithTheChargeData() {
		final ArrayList<String> got = new ArrayList<String>();
		PaymentCheckOut checkOut = new PaymentCheckOut();
		checkOut.initPay(Robolectric.setupActivity(android.app.Activity.class), "app", "key",
				(nResult, szDatas) -> got.add(nResult + ":" + szDatas));
		checkOut.Pay("5", "30", "5");
		// The checkout may succeed or fail, but either way the data is charge point, price and
		// charge index in the order Pay received them.
		assertTrue(got.equals(Arrays.asList("1:[5, 30, 5]")) || got.equals(Arrays.asList("2:[5, 30, 5]")));
	}
}
