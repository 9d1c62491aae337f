/*
 * Drives the league screens against the test server set up in Host: the leagues grid, the
 * per-league menu and its five options, the download error path, the points added per visit and
 * the page-view analytics event. Each test runs in a new application, so any stored data comes
 * from startApp or openLeague.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.renvovik.basketme.dao.PuntosDataSource;
import com.renvovik.basketme.ui.ExpandableClasificacionActivity;
import com.renvovik.basketme.ui.ExpandableResultsActivity;
import com.renvovik.basketme.ui.ListaGrupoNoticias;
import com.renvovik.basketme.ui.ListaLigasSCMActivity;
import com.renvovik.basketme.ui.ListaNoticiasSCMActivity;
import com.renvovik.basketme.ui.ListaPhotoGroupsSCMActivity;
import com.renvovik.basketme.ui.SubMenuLigas;
import com.renvovik.basketme.ui.TiposEstadisticasActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class LeaguesTest extends Host {

	@Test
	public void tapOnALeagueCachesItsImageAndOpensItsMenu() {
		startApp();
		ListaLigasSCMActivity grid = Robolectric.buildActivity(ListaLigasSCMActivity.class).setup().get();
		GridView gridView = grid.findViewById(R.id.myGrid);
		// Two leagues are stored; row 1 is the second, "Liga Sur".
		assertEquals(2, gridView.getAdapter().getCount());
		View row = gridView.getAdapter().getView(1, null, gridView);
		assertEquals("Liga Sur", text(row, R.id.tvliganombre));

		// Position 1 with id 2: the intent carries league 2's id, short name and news group id,
		// and the league image ends up cached in the files dir.
		gridView.performItemClick(row, 1, 2);
		Intent intent = nextIntent();
		assertEquals(SubMenuLigas.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getLongExtra("LIGA_ID", 0));
		assertEquals("Sur", intent.getStringExtra("LIGA_NOMSHORT"));
		assertEquals(20, intent.getLongExtra("LIGA_NEWSGROUPID", 0));
		assertTrue(grid.getFileStreamPath("img_liga_sur.png").exists());
	}

	@Test
	public void eachOptionOpensItsScreenForTheLeagueShown() {
		SubMenuLigas menu = openLeague(1);
		assertEquals("Norte", text(menu, R.id.tvcabecera));
		ViewPager pager = menu.findViewById(R.id.vpLigas);
		// A fake drag left by the pager's full width moves to page 1, and the header follows to
		// the second league.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth());
		pager.endFakeDrag();
		settle(() -> pager.getCurrentItem() == 1);
		assertEquals("Sur", text(menu, R.id.tvcabecera));

		// Each option's intent names the league now shown (id 2, news group 20), not the one the
		// menu opened with.
		menu.findViewById(R.id.rlnoticias).performClick();
		Intent news = nextIntent();
		assertEquals(ListaNoticiasSCMActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(20, news.getLongExtra("LISTANOTICIAS_NEWSGROUP_ID", 0));
		menu.findViewById(R.id.rlclasificaciones).performClick();
		Intent ranking = nextIntent();
		assertEquals(ExpandableClasificacionActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals("Playoffs", ranking.getStringExtra("CLASIFICACION_LIGA_LASTDAY"));
		menu.findViewById(R.id.rlresultados).performClick();
		Intent results = nextIntent();
		assertEquals(ExpandableResultsActivity.class.getName(), results.getComponent().getClassName());
		// The results screen takes the league id as a string, unlike the other options.
		assertEquals("2", results.getStringExtra("RESULTADOS_LIGA_ID"));
		menu.findViewById(R.id.rlestadisticas).performClick();
		Intent stats = nextIntent();
		assertEquals(TiposEstadisticasActivity.class.getName(), stats.getComponent().getClassName());
		assertEquals(2, stats.getLongExtra("STATPARAM_LIGA_ID", 0));
		menu.findViewById(R.id.rlgaleria).performClick();
		Intent photos = nextIntent();
		assertEquals(ListaPhotoGroupsSCMActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(2, photos.getLongExtra("PHOTOGROUP_LIGA_ID", 0));
	}

	@Test
	public void downloadWithTheServerDownShowsTheError() throws Exception {
		SubMenuLigas menu = openLeague(1);
		// Pointing URLServer at a port with no listener makes the news download fail; the test
		// checks the error toast and that no screen was started.
		App.URLServer = deadServer();
		menu.findViewById(R.id.rlnoticias).performClick();
		assertEquals(menu.getString(R.string.errordeshttp), toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void eachVisitAddsItsPoints() {
		// No startApp here: the two screens add their visit points when created, and together they
		// add up to 2.
		Robolectric.buildActivity(ListaLigasSCMActivity.class).setup();
		Robolectric.buildActivity(ListaGrupoNoticias.class).setup();
		PuntosDataSource dspuntos = new PuntosDataSource(RuntimeEnvironment.getApplication());
		dspuntos.open();
		assertEquals(2, dspuntos.getSumaPuntos());
		dspuntos.close();
	}

	@Test
	public void pageViewReachesAnalytics() {
		Robolectric.buildActivity(ListaLigasSCMActivity.class).setup();
		// The first line logged under FlurryAgent is the home page-view event; its parameters show
		// as null.
		assertEquals("PageView_Ligas_Home null", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
	}
}
