/*
 * Tests the rules behind the wall and the stored state: which config items the wall leaves out,
 * how start-up settles apps still loading, how banner sizes are parsed, the rejection of an
 * unknown app, diamond arithmetic, the |-separated lists kept in preferences, and the settings
 * default when the file is missing.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgJson;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class RulesTest extends SdkTest {

	/**
	 * Matches the date prefix that each loading-times entry carries before its package name.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	private List<String> wallIds() {
		List<String> ids = new ArrayList<String>();
		for (AdwallCfgData.AdItem item : AdwallConfig.getInstance().getAdwallItems(game)) {
			ids.add(item.adId);
		}
		return ids;
	}

	@Test
	public void finishedAdsAndInstalledAppsAreLeftOutOfTheWall() throws Exception {
		startGame();
		PreferenceUtil prefs = PreferenceUtil.getInstance(game);
		prefs.updateShareIds("1002");
		prefs.updateDownloadIds("1003");
		install("com.example.apptwo");
		// Shared 1002, downloaded 1003, and 1004, whose app is now installed, are left out; the
		// rest keep their order.
		assertEquals(Arrays.asList("1001", "1005", "1006", "1007", "1008", "1009"), wallIds());
	}

	@Test
	public void atStartAnInstalledLoadingAppPaysAndOneMissingOverThreeDaysIsDropped() throws Exception {
		// The preferences are seeded before startGame so start-up sees three loading apps, each
		// time entry being a date directly followed by the package.
		game = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
		String today = DAY.format(new Date());
		String fourDaysAgo = DAY.format(new Date(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L));
		String twoDaysAgo = DAY.format(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		PreferenceManager.getDefaultSharedPreferences(game).edit()
				.putString("pref_key_loading_ad_ids", "1004|1007|1003")
				.putString("pref_key_loading_ad_packages", "com.example.apptwo|com.example.appthree|com.example.appone")
				.putString("pref_key_loading_ad_times", today + "com.example.apptwo|" + fourDaysAgo + "com.example.appthree|"
						+ twoDaysAgo + "com.example.appone")
				.commit();
		install("com.example.apptwo");
		startGame();
		PreferenceUtil prefs = PreferenceUtil.getInstance(game);
		// The installed app of 1004 pays 40, 120 becoming 160, and moves to the download ids.
		assertEquals(160, balance());
		assertEquals("1004", prefs.getDownloadIds());
		// The app missing for four days is dropped; the one missing for two days stays loading
		// with its time.
		assertEquals("1003", prefs.getLoadingIds());
		assertEquals("com.example.appone", prefs.getLoadingPkgs());
		assertEquals(twoDaysAgo + "com.example.appone", prefs.getLoadingTimes());
	}

	@Test
	public void configParsesBannerSizesFromNamesOrFieldsAndRejectsAnUnknownApp() throws Exception {
		startGame();
		AdwallConfig config = AdwallConfig.getInstance();
		AdwallCfgData.AdItem named = config.getAdItemByAdId("1001");
		// 1001's banner size comes from its file name v1_720x200.png, and its URL is the base URL
		// plus that name; 1003's size comes from its own fields.
		assertEquals("720", named.bannerWidth);
		assertEquals("200", named.bannerHeight);
		assertEquals(named.absUrl + "v1_720x200.png", named.bannerUrl);
		AdwallCfgData.AdItem sized = config.getAdItemByAdId("1003");
		assertEquals("720", sized.bannerWidth);
		assertEquals("240", sized.bannerHeight);
		assertEquals(3, config.getVideoAdType(game));

		// An unknown package name yields null, the result for a config that cannot be read.
		assertNull(new AdwallCfgJson().requestCfgData(PaymentLogic.getSetting("adwall_url"), "com.example.unknown", game));
	}

	@Test
	public void preferencesKeepTheBalanceAndSetLikeLists() throws Exception {
		game = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
		PreferenceUtil prefs = PreferenceUtil.getInstance(game);
		prefs.updateDiamondNum(100);
		prefs.addDiamondNum(20);
		prefs.minDiamondNum(5);
		// 100 + 20 - 5 = 115, and the increment 15 is the net of the add and the subtraction.
		assertEquals(115, prefs.getDiamondNum());
		assertEquals(15, prefs.getDiamondIncrement());
		prefs.updateDiamondNum(50);
		// updateDiamondNum sets the balance outright.
		assertEquals(50, prefs.getDiamondNum());

		prefs.updateShareIds("a");
		prefs.updateShareIds("b");
		prefs.updateShareIds("a");
		// A repeated id is not added twice, and the first order stays.
		assertEquals("a|b", prefs.getShareIds());

		String today = DAY.format(new Date());
		prefs.updateLoadingAds("1", "p.one");
		prefs.updateLoadingAds("2", "p.two");
		// Adding a loading app stamps today's date before its package name.
		assertEquals(today, prefs.getLoadingTime("p.two"));
		prefs.removeLoadingAds("1", "p.one");
		// Removing drops the id, the package and its time entry together.
		assertEquals("2", prefs.getLoadingIds());
		assertEquals("p.two", prefs.getLoadingPkgs());
		assertEquals(today + "p.two", prefs.getLoadingTimes());
		// an app that isn't loading leaves the lists as they are
		prefs.removeLoadingAds("9", "p.nine");
		assertEquals(today + "p.two", prefs.getLoadingTimes());

		// a package's time is its own entry's, not that of a package that holds its name
		PreferenceManager.getDefaultSharedPreferences(game).edit()
				.putString("pref_key_loading_ad_ids", "1|2")
				.putString("pref_key_loading_ad_packages", "p.twofold|p.two")
				.putString("pref_key_loading_ad_times", today + "p.twofold|2020-01-01p.two")
				.commit();
		// The match is on the whole package name, so p.two gets its own older date rather than
		// that of p.twofold.
		assertEquals("2020-01-01", prefs.getLoadingTime("p.two"));
		prefs.removeLoadingAds("2", "p.two");
		// Only p.two's entry goes; p.twofold's stays.
		assertEquals(today + "p.twofold", prefs.getLoadingTimes());
	}

	@Test
	public void aMissingSettingsFileGivesTheDefault() throws Exception {
		game = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
		// The missing file yields the default passed in, here none.
		assertEquals("none", PropertyUtil.getProperty(game, "adwall_url", "none", "missing.properties"));
	}
}
