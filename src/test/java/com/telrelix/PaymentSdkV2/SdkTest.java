/*
 * Drives the SDK in Robolectric tests the way a game would. One class-level setup starts a local
 * ad wall HTTP server on the port named in the settings' adwall_url, serving files from
 * stubs/adwallserver. startGame runs PaymentLogic.init with a callback that records into results.
 * startGame and openWall then pump the main looper through idleUntil until their asynchronous work
 * shows. balance and the view helpers read the state that follows.
 */
package com.telrelix.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.LayoutView;

import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adwallserver.AdwallServer;
import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.utils.AdManager;

/**
 * Starts the SDK as a game does, against the stand-in ad wall server of stubs/, on the port that
 * the settings' ad wall URL names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	private static boolean serverStarted = false;

	/** what the game's PaymentCb got, as "result:[datas]" */
	protected final List<String> results = new ArrayList<String>();
	protected Activity game;

	@BeforeClass
	public static void startServer() throws Exception {
		if (!serverStarted) {
			Properties settings = new Properties();
			settings.load(new FileInputStream("src/main/assets/" + PaymentLogic.SETTINGS_FILE));
			// getPort gives -1 when the URL carries no explicit port.
			AdwallServer.start(new URL(settings.getProperty("adwall_url")).getPort(), Paths.get("stubs/adwallserver"));
			serverStarted = true;
		}
	}

	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Allows 30 seconds; the AssertionError then fails the test.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep lets worker threads progress, then idle runs whatever they posted to the
			// main looper meanwhile.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** PaymentLogic.init, then waits until the ad networks are started, its last step */
	protected Activity startGame() throws InterruptedException {
		final Map<Integer, AdFreeImp> before = AdManager.getInstance().getAds();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentLogic.init(game, (nResult, datas) -> results.add(nResult + ":" + Arrays.toString(datas)));
		// Compares references, so it ends only once getAds returns a different map object than
		// before init.
		idleUntil(() -> AdManager.getInstance().getAds() != before);
		return game;
	}

	protected int balance() {
		return PreferenceUtil.getInstance(game).getDiamondNum();
	}

	/** opens the wall and waits until its first rows show the server's images */
	protected ActivityController<AdWallActivity> openWall() throws InterruptedException {
		ActivityController<AdWallActivity> wall = Robolectric.buildActivity(AdWallActivity.class).setup();
		final LinearLayout rows = rows(wall.get());
		idleUntil(() -> {
			// Stops before the last child, so the check leaves out the last child; with zero or
			// one child it passes at once.
			for (int i = 0; i < rows.getChildCount() - 1; i++) {
				if (!AdwallConfig.getInstance().getAdItemByAdId((String) rows.getChildAt(i).getTag()).isImageLoadingOk) {
					return false;
				}
			}
			return true;
		});
		return wall;
	}

	protected static LinearLayout rows(AdWallActivity wall) {
		return (LinearLayout) wall.findViewById(LayoutView.AD_WALL_LAYOUT_VIEW_ID);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
