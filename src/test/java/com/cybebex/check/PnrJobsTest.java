/*
 * Robolectric tests of the PNR flows end to end: checking a PNR from MainActivity, showing its
 * status, sharing, saving it through the yes/no dialogs, asking for notification, and listing,
 * deleting and rechecking saved PNRs. Requests really go over HTTP to PnrServers, started once for
 * the class on port 80, so the tests poll the main looper with waitFor until Volley's answer
 * lands. The helpers chain the steps: checkPnr drives MainActivity and builds the
 * ShowDetailedStatus it starts, nextStarted waits for an intent, and answer presses a button of
 * the latest dialog.
 */
package com.cybebex.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PnrServers;

/** The PNR jobs, against the stand-in servers of stubs/server, which the hosts file points at. */
@RunWith(RobolectricTestRunner.class)
public class PnrJobsTest {

	/**
	 * The PNR the assertions expect the status server to know: train 12951 with two passengers.
	 */
	static final String BOOKED = "2640737901";
	/**
	 * Static so the test that stops the server can replace it with a fresh one for the tests after
	 * it.
	 */
	static HttpServer servers;

	@BeforeClass
	public static void startServers() throws Exception {
		// Bookings are read from disk only when the server starts, so a changed bookings.txt is
		// seen only after a restart.
		servers = PnrServers.start(80);
	}

	/**
	 * Polls for up to 10 s: each turn runs pending main-looper work, where Volley posts its
	 * responses, then sleeps 10 ms so the network threads can progress; a condition still false at
	 * the deadline fails with "timed out" rather than hanging.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static Intent nextStarted(Activity from) throws InterruptedException {
		// Peeking leaves the intent in place, so the get below returns that same intent.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	static void goOffline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is exactly what ConnectionDetector reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Types the PNR into MainActivity, asks for its status, and opens the screen it leads to. */
	static ShowDetailedStatus checkPnr(String pnr) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.ed_enter_pnr)).setText(pnr);
		main.findViewById(R.id.btn_get_status).performClick();
		// The status screen is started only once the server has answered, so this has to wait.
		Intent status = nextStarted(main);
		assertEquals(ShowDetailedStatus.class.getName(), status.getComponent().getClassName());
		// The PNR travels under the extra key "PNR_No.", dot included.
		assertEquals(pnr, status.getStringExtra("PNR_No."));
		return Robolectric.buildActivity(ShowDetailedStatus.class, status).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void answer(int button) {
		// Idling first lets the dialog fragment's pending commit show the dialog; idling after
		// runs what the click leads to, such as the next dialog or a finish.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkABookedPnrShowsTrainAndPassengers() throws Exception {
		ShowDetailedStatus status = checkPnr(BOOKED);
		assertEquals("12951", text(status, R.id.tv_trainNo));
		assertEquals("MUMBAI RAJDHANI", text(status, R.id.tv_tainName));
		assertEquals("MUMBAI CENTRAL", text(status, R.id.tv_from));
		assertEquals("NDLS", text(status, R.id.tv_reserve_upto));
		assertEquals("MMCT", text(status, R.id.tv_boarding_point));
		LinearLayout rows = status.findViewById(R.id.dynamic_layout);
		// One header row plus one row per passenger: two passengers here, so three children.
		assertEquals(3, rows.getChildCount());
		// Child 1 of the header holds a column title; child 2 of a passenger row holds the current
		// status.
		assertEquals("Booking Status", ((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("RAC 3", ((TextView) ((LinearLayout) rows.getChildAt(2)).getChildAt(2)).getText().toString());
		assertEquals(View.GONE, status.findViewById(R.id.advert).getVisibility());
		status.onBackPressed();
		assertTrue(status.isFinishing());
	}

	@Test
	public void checkRefusesShortPnrNoNetworkAndFailedFetch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText entry = main.findViewById(R.id.ed_enter_pnr);
		// Nine digits are refused with invalid_pnr before any request, while the ten-digit BOOKED
		// passes this check.
		entry.setText("264073790");
		main.findViewById(R.id.btn_get_status).performClick();
		assertEquals(main.getString(R.string.invalid_pnr), ShadowToast.getTextOfLatestToast());

		// With the server stopped the request fails, so MainActivity shows server_error and starts
		// nothing.
		servers.stop(0);
		try {
			entry.setText(BOOKED);
			main.findViewById(R.id.btn_get_status).performClick();
			waitFor(() -> main.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			// Restarting in finally keeps later tests working even if an assertion above fails.
			servers = PnrServers.start(80);
		}

		// The connection check runs before any request, so internet_error appears at once and no
		// waitFor is needed.
		goOffline(main);
		entry.setText(BOOKED);
		main.findViewById(R.id.btn_get_status).performClick();
		assertEquals(main.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void unknownPnrGivesServerErrorAndCloses() throws Exception {
		// For a PNR missing from the bookings the server answers with an empty passenger list,
		// which the status screen treats as a server error and closes on.
		ShowDetailedStatus status = checkPnr("1111111111");
		assertEquals(status.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		assertTrue(status.isFinishing());
	}

	@Test
	public void shareCarriesTrainAndPassengerLines() throws Exception {
		ShowDetailedStatus status = checkPnr(BOOKED);
		// goShare starts a chooser whose wrapped SEND intent carries the text.
		status.goShare(null);
		Intent send = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Train number, name, date, "from to destination" and two more fields come first, one per
		// line, then the passenger table.
		assertTrue(text, text.startsWith("12951\nMUMBAI RAJDHANI\n20-12-2026\nMUMBAI CENTRAL to NEW DELHI\n3A\nN\n"));
		assertTrue(text, text.contains("Passengers  Booking Status Current Status\n1  B2,14,GN CNF\n2  W/L 12,GNWL RAC 3\n"));
		status.goStar(null);
		AppStartTest.assertStorePage(status);
	}

	@Test
	public void saveStoresThePnrThenOffersNotify() throws Exception {
		ShowDetailedStatus status = checkPnr(BOOKED);
		status.findViewById(R.id.save_pnr).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// A new DataBaseHandler on the same context sees what the activity wrote, so saved PNRs
		// live in the database, not in activity state.
		assertTrue(new DataBaseHandler(status).getAllPnrs().isEmpty());

		status.findViewById(R.id.save_pnr).performClick();
		// After No leaves the database empty, a second Yes must save exactly one record.
		answer(DialogInterface.BUTTON_POSITIVE);
		List<PNRs> saved = new DataBaseHandler(status).getAllPnrs();
		assertEquals(1, saved.size());
		assertEquals(BOOKED, saved.get(0).get_pnr());
		assertEquals("12951", saved.get(0).get_train_no());
		assertEquals("NDLS", saved.get(0).get_reserve_upto());
		assertEquals("PNR saved successfully..!!!", ShadowToast.getTextOfLatestToast());
		// A Yes to saving goes on to the notify question, shown as a fragment tagged "Notify".
		assertNotNull(status.getFragmentManager().findFragmentByTag("Notify"));
	}

	@Test
	public void notifyReachesTheServerOrLeaves() throws Exception {
		ShowDetailedStatus status = checkPnr(BOOKED);
		// goPush opens the notify question directly; Yes sends the request, and success shows
		// notify_true.
		status.goPush();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> status.getString(R.string.notify_true).equals(ShadowToast.getTextOfLatestToast()));
		// Each entry is {device_id, pnr}, so index 1 is the PNR.
		assertTrue(PnrServers.notified.stream().anyMatch(r -> BOOKED.equals(r[1])));
		assertFalse(status.isFinishing());

		status.goPush();
		// Answering No to the notify question finishes the screen.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(status.isFinishing());
	}

	@Test
	public void listAndDeleteSavedPnrs() {
		DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
		db.addPnrs(new PNRs(BOOKED, "12951", "MUMBAI RAJDHANI", "20-12-2026", "MUMBAI CENTRAL", "NEW DELHI", "NDLS", "MMCT", "3A", "N", ""));
		db.addPnrs(new PNRs("4521896307", "12627", "KARNATAKA EXP", "02-01-2027", "KSR BENGALURU", "NEW DELHI", "NDLS", "SBC", "SL", "Y", ""));
		LastSavedPNRActivity list = Robolectric.buildActivity(LastSavedPNRActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		assertEquals(2, listView.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row; position 1 holds the second
		// record added, so rows follow insertion order.
		View row = listView.getAdapter().getView(1, null, listView);
		assertEquals("4521896307", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("12627", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
		assertEquals("02-01-2027", ((TextView) row.findViewById(R.id.tv3)).getText().toString());

		// Clicking a row's cancel button removes that record from both the database and the
		// adapter at once.
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.cancel_btn).performClick();
		assertEquals("Record deleted Successfully...!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, listView.getAdapter().getCount());
		List<PNRs> left = db.getAllPnrs();
		assertEquals(1, left.size());
		assertEquals("4521896307", left.get(0).get_pnr());
	}

	@Test
	public void recheckASavedPnr() throws Exception {
		DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
		db.addPnrs(new PNRs(BOOKED, "12951", "MUMBAI RAJDHANI", "20-12-2026", "MUMBAI CENTRAL", "NEW DELHI", "NDLS", "MMCT", "3A", "N", ""));
		LastSavedPNRActivity list = Robolectric.buildActivity(LastSavedPNRActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		// Rechecking fetches the saved PNR again, so the details screen starts only after the
		// server answers.
		shadowOf(listView).performItemClick(0);
		Intent status = nextStarted(list);
		assertEquals(ShowSavedPNRStatusDetails.class.getName(), status.getComponent().getClassName());
		ShowSavedPNRStatusDetails details = Robolectric.buildActivity(ShowSavedPNRStatusDetails.class, status).setup().get();
		assertEquals("12951", text(details, R.id.tv_trainNo));
		// The details screen of a saved PNR keeps the save button INVISIBLE, so it still takes up
		// its space.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.save_pnr).getVisibility());
		details.goShare(null);
		// The explicit Intent type argument is needed because in this chained call the generic
		// result would otherwise be inferred as Parcelable, which has no getStringExtra.
		String shared = shadowOf(details).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
				.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("2  W/L 12,GNWL RAC 3\n"));

		goOffline(list);
		// Offline, a tap on a saved row shows internet_error before any request is made.
		shadowOf(listView).performItemClick(0);
		assertEquals(list.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
	}
}
