/*
 * Checks the individual statistics path. The submenu opens the list of stat types, and a tap on
 * the first type starts EstadisticasActivity with ESTADISTICA_PARAM_ID 1, where players are listed
 * by that value. Picking the third ordering reloads the values per 40 minutes and reorders the
 * rows. The filter is logged through FlurryAgent, whose events reach Logcat.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvovik.basketme.ui.EstadisticasActivity;
import com.renvovik.basketme.ui.SubMenuLigas;
import com.renvovik.basketme.ui.TiposEstadisticasActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class StatsTest extends Host {

	/** Position, player, value and games as a row of the list shows them. */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.tvestadistica_posicion) + " " + text(row, R.id.tvestadistica_nombrejugador) + " "
				+ text(row, R.id.tvestadistica_valordato) + " " + text(row, R.id.tvestadistica_nombreestadistica) + " "
				+ text(row, R.id.tvestadistica_games);
	}

	@Test
	public void statParamOpensItsTopPlayersInTheOrderPicked() {
		SubMenuLigas menu = openLeague(1);
		menu.findViewById(R.id.rlestadisticas).performClick();
		TiposEstadisticasActivity params = next(TiposEstadisticasActivity.class);
		assertEquals("Estadísticas individuales", text(params, R.id.tvcabecera));
		ListView paramList = params.findViewById(R.id.lvstatparams);
		assertEquals(3, paramList.getAdapter().getCount());
		View rebotes = paramList.getAdapter().getView(1, null, paramList);
		assertEquals("Rebotes", text(rebotes, R.id.tvspc_name));
		paramList.getAdapter().getView(0, null, paramList).performClick();

		Intent intent = nextIntent();
		assertEquals(1, intent.getIntExtra("ESTADISTICA_PARAM_ID", 0));
		// The activity is built by hand from the captured intent so the test holds its instance.
		EstadisticasActivity stats = Robolectric.buildActivity(EstadisticasActivity.class, intent).setup().get();
		ListView list = stats.findViewById(R.id.lvestadisticas);
		// Rows are read only after the list has an adapter.
		settle(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("1 Juan Pérez 180 PTS Partidos 10", row(list, 0));
		assertEquals("2 Luis García 150 PTS Partidos 6", row(list, 1));

		stats.findViewById(R.id.rlestordenpattern).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Because the reorder arrives later, the wait ends only when Luis García heads the list.
		settle(() -> row(list, 0).startsWith("1 Luis García"));
		assertEquals("Por 40 minutos", text(stats, R.id.tvest_ordenpattern));
		assertEquals("1 Luis García 50 PTS Partidos 6", row(list, 0));
		// Values per 40 minutes are shown with a comma as the decimal separator, as in 20,57.
		assertEquals("4 Juan Pérez 20,57 PTS Partidos 10", row(list, 3));
		// The event's parameters reach Logcat as text, so the filter name is matched inside the
		// message under the FlurryAgent tag.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.contains("Filtro=Por 40 minutos")));
	}
}
