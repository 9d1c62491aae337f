/*
 * Checks the league results screen. Each group's children mix date-and-hour header rows with game
 * rows. A game's share button builds a chooser whose text names the league, the teams and the
 * score. Picking another day reloads the list. A second test picks Jornada 1 of league 2 and
 * checks that its games still appear.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.renvovik.basketme.ui.ExpandableResultsActivity;
import com.renvovik.basketme.ui.SubMenuLigas;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ResultsTest extends Host {

	private static View child(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Builds the child as the list would, with isLastChild true only for the final child of
		// the group.
		return adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
	}

	/** A date and hour header, or a game as its row shows it. */
	private static String row(ExpandableListView list, int group, int child) {
		View row = child(list, group, child);
		// Header rows are told apart by holding tvhora_hora; in a game row findViewById returns
		// null for it, and the team and score fields are read instead.
		if (row.findViewById(R.id.tvhora_hora) != null) return text(row, R.id.tvhora_hora);
		return text(row, R.id.tvdetres_nombreequipo1) + " " + text(row, R.id.tvdetres_puntosequipo1) + "-"
				+ text(row, R.id.tvdetres_puntosequipo2) + " " + text(row, R.id.tvdetres_nombreequipo2);
	}

	@Test
	public void gamesAreGroupedUnderTheirDateAndHourAndShareTheirResult() {
		SubMenuLigas menu = openLeague(1);
		menu.findViewById(R.id.rlresultados).performClick();
		ExpandableResultsActivity results = next(ExpandableResultsActivity.class);
		assertEquals("Jornada 2", text(results, R.id.tvjornada_resultados_liga));
		ExpandableListView list = results.findViewById(R.id.elvexpandableresultados);
		assertEquals("Grupo A", list.getExpandableListAdapter().getGroup(0));
		// Group A has five children: headers at 0 and 3, and three games.
		assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("08/03/2014 - 18:00", row(list, 0, 0));
		assertEquals("Osos 80-75 Linces", row(list, 0, 1));
		assertEquals("Osos 66-60 Lobos", row(list, 0, 2));
		assertEquals("09/03/2014 - 12:00", row(list, 0, 3));
		assertEquals("Lobos 90-85 Linces", row(list, 0, 4));
		assertEquals("Halcones 72-70 Zorros", row(list, 1, 1));
		assertNotNull(((ImageView) child(list, 0, 1).findViewById(R.id.ivdetres_logoequipo2)).getDrawable());

		child(list, 0, 1).findViewById(R.id.ivdetres_compartir).performClick();
		// The share click starts a chooser, and the intent being shared is its EXTRA_INTENT extra.
		// Its text joins "Resultado", the league name, the score and a link to the game page with
		// its id.
		Intent shared = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Resultado Norte Osos 80 - 75 Linces " + App.URLServer + "/partido.php?id=1003",
				shared.getStringExtra(Intent.EXTRA_TEXT));

		results.findViewById(R.id.rlnombrejornada).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle(() -> text(results, R.id.tvjornada_resultados_liga).equals("Jornada 1"));
		ExpandableListView reloaded = results.findViewById(R.id.elvexpandableresultados);
		assertEquals("01/03/2014 - 18:00", row(reloaded, 0, 0));
		assertEquals("Osos 70-64 Lobos", row(reloaded, 0, 1));
	}

	@Test
	public void aTeamLogoMissingOnTheServerStillStoresAndShowsTheDay() {
		openLeague(2).findViewById(R.id.rlresultados).performClick();
		ExpandableResultsActivity results = next(ExpandableResultsActivity.class);
		results.findViewById(R.id.rlnombrejornada).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the day picker is Jornada 1; the wait ends once the header shows it.
		settle(() -> text(results, R.id.tvjornada_resultados_liga).equals("Jornada 1"));
		ExpandableListView list = results.findViewById(R.id.elvexpandableresultados);
		assertEquals("Pumas 61-66 Tiburones", row(list, 0, 1));
		assertEquals("Delfines 58-55 Tiburones", row(list, 0, 3));
	}
}
