/*
 * Checks the league rankings screen: the expandable table of groups and team rows, reloading when
 * another day is picked, and the web page shown instead for a playoffs day. It also checks that
 * the picked day survives a rotation made while its download is held back. row turns a child view
 * into one space-separated string, so each assertion compares a whole row.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.renvovik.basketme.ui.ExpandableClasificacionActivity;
import com.renvovik.basketme.ui.SubMenuLigas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RankingsTest extends Host {

	private static ExpandableClasificacionActivity openRankings(long ligaId) {
		SubMenuLigas menu = openLeague(ligaId);
		menu.findViewById(R.id.rlclasificaciones).performClick();
		return next(ExpandableClasificacionActivity.class);
	}

	/** Position, team, played, won and lost as a row of the table shows them. */
	private static String row(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// isLastChild is set as a real list would pass it, true only for the group's final child.
		// Child 0 of each group is the column header row, as the next assertions show.
		View row = adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
		return text(row, R.id.tvdetclas_posicion) + " " + text(row, R.id.tvdetclas_nombreequipo) + " "
				+ text(row, R.id.tvdetclas_partidosjugados) + " " + text(row, R.id.tvdetclas_partidosganados) + " "
				+ text(row, R.id.tvdetclas_partidosperdidos);
	}

	@Test
	public void groupsListTheirTeamsByWinsAndTheDayPickerReloads() {
		ExpandableClasificacionActivity ranking = openRankings(1);
		assertEquals("Clasificaciones", text(ranking, R.id.tvcabecera));
		assertEquals("Jornada 2", text(ranking, R.id.tvjornada_clasificacion_liga));
		ExpandableListView list = ranking.findViewById(R.id.elvexpandableclasificacion);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Grupo A", list.getExpandableListAdapter().getGroup(0));
		assertEquals("Pos Equipo PJ PG PP", row(list, 0, 0));
		assertEquals("1 Osos 2 2 0", row(list, 0, 1));
		// Each group has its own leader at position 1, so positions restart per group.
		assertEquals("1 Halcones 2 2 0", row(list, 1, 1));
		assertEquals("3 Toros 2 0 2", row(list, 1, 3));

		ranking.findViewById(R.id.rlnombrejornada).performClick();
		// Item 0 of the day picker is Jornada 1, which the wait and the assertion below expect.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle(() -> text(ranking, R.id.tvjornada_clasificacion_liga).equals("Jornada 1"));
		ExpandableListView reloaded = ranking.findViewById(R.id.elvexpandableclasificacion);
		assertEquals("3 Lobos 1 0 1", row(reloaded, 0, 3));
	}

	@Test
	public void playoffsDayShowsItsPage() {
		ExpandableClasificacionActivity ranking = openRankings(2);
		// League 2 opens on its playoffs day, so the list is gone and the WebView loads the
		// playoffs page under the server address.
		assertEquals(View.GONE, ranking.findViewById(R.id.elvexpandableclasificacion).getVisibility());
		WebView page = ranking.findViewById(R.id.wvplayoffsclasificacion);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(App.URLServer + "/playoffs/sur.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void turningTheDeviceDuringADayDownloadShowsThatDay() {
		openLeague(1).findViewById(R.id.rlclasificaciones).performClick();
		ActivityController<ExpandableClasificacionActivity> controller =
				Robolectric.buildActivity(ExpandableClasificacionActivity.class, nextIntent()).setup();
		List<Runnable> held = new ArrayList<>();
		// Background tasks are queued in held instead of running, so the day download started by
		// the pick is still pending when the device turns.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		controller.get().findViewById(R.id.rlnombrejornada).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change recreates the activity; controller.get() then returns the new
		// instance, which must show the day picked on the old one.
		controller.configurationChange(turned);
		// Running the held tasks only now makes the download finish after the recreation, and
		// idling the main looper delivers its result.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Jornada 1", text(controller.get(), R.id.tvjornada_clasificacion_liga));
	}
}
