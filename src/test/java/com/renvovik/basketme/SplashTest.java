/*
 * Checks the Splash start-up activity. A normal start fills the database with the leagues, their
 * available days and the news groups, then opens MainActivity, which routes to the leagues. The
 * other tests point App.URLServer at a server that is down, at one that reports version 2.0, and
 * at one serving empty lists. The last test pauses Splash while its download is held back and
 * checks that nothing opens afterwards.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.renvovik.basketme.dao.LigaAvailableDaysDataSource;
import com.renvovik.basketme.dao.LigasDataSource;
import com.renvovik.basketme.dao.NewsGroupsDataSource;
import com.renvovik.basketme.model.Liga;
import com.renvovik.basketme.ui.ListaLigasSCMActivity;
import com.renvovik.basketme.ui.MainActivity;
import com.renvovik.basketme.ui.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SplashTest extends Host {

	@Test
	public void startStoresLeaguesDaysAndGroupsThenOpensMainActivity() {
		Robolectric.buildActivity(Splash.class).setup();
		// Once next has taken the MainActivity start, nextIntent gives the start that MainActivity
		// itself made.
		next(MainActivity.class);
		assertEquals(ListaLigasSCMActivity.class.getName(), nextIntent().getComponent().getClassName());

		LigasDataSource dsligas = new LigasDataSource(RuntimeEnvironment.getApplication());
		dsligas.open();
		List<Liga> ligas = dsligas.getAllLigas();
		dsligas.close();
		// Two leagues are stored. League 2 has Playoffs as its second available day, which
		// RankingsTest relies on.
		assertEquals(2, ligas.size());
		assertEquals("Liga Norte", ligas.get(0).getNamefull());
		assertEquals(10, ligas.get(0).getNewsgroupid());

		LigaAvailableDaysDataSource dsdays = new LigaAvailableDaysDataSource(RuntimeEnvironment.getApplication());
		dsdays.open();
		assertEquals("Playoffs", dsdays.getLigaAvailableDays(2).get(1).getAvailable_day());
		dsdays.close();

		NewsGroupsDataSource dsgroups = new NewsGroupsDataSource(RuntimeEnvironment.getApplication());
		dsgroups.open();
		assertEquals("Selección", dsgroups.getAllNewsGroups().get(2).getName());
		dsgroups.close();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Splash reset both codes to "0"; the router then went to the leagues and set "9" for back.
		assertEquals("9", preferences.getString("RAMA", null));
		assertEquals("0", preferences.getString("HISTORIA", null));
	}

	@Test
	public void serverDownShowsTheErrorAndClosesSplash() throws Exception {
		// App.URLServer is replaced before Splash is built, so the start-up download fails and the
		// toast shows the errordeshttp text.
		App.URLServer = deadServer();
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();

		assertEquals(splash.getString(R.string.errordeshttp), toast());
		settle(splash::isFinishing);
		// After the failure Splash only finishes; no activity is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anotherServerVersionOffersTheUpdate() throws Exception {
		// The server reports version 2.0, so Splash shows the update dialog instead of going on.
		StubServer newer = new StubServer("--version", "2.0");
		try {
			App.URLServer = newer.url;
			Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
			settle(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Confirm starts ACTION_VIEW on the market details page for the app's package and
			// finishes Splash.
			dialog.findViewById(R.id.bactappdialogconfirmar).performClick();

			Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.renvovik.basketme", store.getDataString());
			assertTrue(splash.isFinishing());

			Activity again = Robolectric.buildActivity(Splash.class).setup().get();
			// The latest dialog is still the first one until the second Splash shows its own, so
			// the wait compares against the old dialog.
			settle(() -> ShadowDialog.getLatestDialog() != dialog);
			// Cancel finishes the second Splash and starts nothing.
			ShadowDialog.getLatestDialog().findViewById(R.id.bactappdialogcancelar).performClick();
			assertTrue(again.isFinishing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			newer.stop();
		}
	}

	@Test
	public void emptyLeagueAndGroupListsStillOpenMainActivity() throws Exception {
		StubServer empty = new StubServer("--data", "src/test/resources/empty.json");
		try {
			App.URLServer = empty.url;
			// The test passes only if startApp completes while the server returns the empty.json
			// data.
			startApp();
		} finally {
			empty.stop();
		}
	}

	@Test
	public void leavingBeforeTheDownloadEndsOpensNothing() {
		List<Runnable> held = new ArrayList<>();
		// Holding the executor keeps the download from running until Splash has been paused.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Robolectric.buildActivity(Splash.class).setup().pause();
		// The held work then finishes on a paused Splash. After the looper idles, neither an
		// activity start nor a dialog may follow.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
