/*
 * Robolectric tests that start the app as the launcher does and follow the intents its first
 * screen fires: opening the check and saved screens, sharing, rating from three screens, and
 * showing the banner. Each click is checked through the shadow's record of started intents, which
 * is consumed in order, and some of those intents are then built into real activities to prove
 * they start.
 */
package com.cybebex.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Resolving the launch intent from the package manager makes the test fail if the manifest
	 * stops marking VeryFirstActivity as the launcher entry; setup() then runs create, start and
	 * resume.
	 */
	private VeryFirstActivity startFromLauncher() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cybebex.check");
		assertEquals(VeryFirstActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(VeryFirstActivity.class, launch).setup().get();
	}

	@Test
	public void startScreenOpensCheckAndSavedScreens() throws Exception {
		VeryFirstActivity first = startFromLauncher();
		// Non-null because Robolectric creates the manifest's Application and runs its onCreate
		// before the activity.
		assertTrue(AppController.getInstance() != null);

		first.findViewById(R.id.btn_check_pnr).performClick();
		Intent check = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), check.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, check).setup();

		first.findViewById(R.id.btn_saved_pnrs).performClick();
		Intent saved = shadowOf(first).getNextStartedActivity();
		assertEquals(LastSavedPNRActivity.class.getName(), saved.getComponent().getClassName());
		// Masking keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, saved.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Robolectric.buildActivity(LastSavedPNRActivity.class, saved).setup();
	}

	@Test
	public void shareAndRateTheApp() throws Exception {
		VeryFirstActivity first = startFromLauncher();

		first.findViewById(R.id.btn_share_app).performClick();
		Intent chooser = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(first.getString(R.string.main_share_content), send.getStringExtra(Intent.EXTRA_TEXT));

		first.findViewById(R.id.btn_rate).performClick();
		assertStorePage(first);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Passing null as the clicked View requires goStar to ignore its argument.
		main.goStar(null);
		assertStorePage(main);
		LastSavedPNRActivity saved = Robolectric.buildActivity(LastSavedPNRActivity.class).setup().get();
		saved.goStar(null);
		assertStorePage(saved);
	}

	/**
	 * Also used by PnrJobsTest; it consumes the next started intent, so call it once per rate
	 * action.
	 */
	static void assertStorePage(Activity screen) {
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.cybebex.check"), store.getData());
	}

	@Test
	public void bannerShowsOnceTheAdArrives() throws Exception {
		VeryFirstActivity first = startFromLauncher();
		View banner = first.findViewById(R.id.advert);
		// The ad stub posts onAdLoaded to the main looper, so the banner can only turn visible
		// after the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
