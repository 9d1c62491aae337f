/*
 * Covers the news flow against the test server: tapping a news group, the paged news list with
 * bold unread titles and video marks, paging past the end, read flags, an empty group, failed and
 * held downloads, and the detail screen with its video, share and related news. Helpers start each
 * screen with the extras the app itself passes, and row() builds a fresh row view so each
 * assertion sees freshly bound data.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovik.basketme.dao.NewsDetailsDataSource;
import com.renvovik.basketme.dao.NoticiasLeidasDataSource;
import com.renvovik.basketme.dao.VideosDataSource;
import com.renvovik.basketme.ui.DetalleNoticiaActivity;
import com.renvovik.basketme.ui.ListaGrupoNoticias;
import com.renvovik.basketme.ui.ListaNoticiasSCMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class NewsTest extends Host {

	/** Taps a news group as the user does; the group's newest news are downloaded first. */
	private Intent tapGroup(int position) {
		ListaGrupoNoticias groups = Robolectric.buildActivity(ListaGrupoNoticias.class).setup().get();
		ListView list = groups.findViewById(R.id.lvstatparams);
		list.getAdapter().getView(position, null, list).performClick();
		return nextIntent();
	}

	private DetalleNoticiaActivity openItem(long id) {
		Intent intent = new Intent().putExtra("RELNOTICIA_NOTICIAID", id)
				.putExtra("RELNOTICIA_NOMBRELIGA", "Liga Norte").putExtra("RELNOTICIA_SECCION", "Noticias");
		return Robolectric.buildActivity(DetalleNoticiaActivity.class, intent).setup().get();
	}

	private static View row(AbsListView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static boolean bold(View row) {
		TextView title = row.findViewById(R.id.tvnoticiasrow_titular);
		// A null typeface counts as not bold; only a typeface whose style is BOLD passes.
		return title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
	}

	@Test
	public void groupTapDownloadsItsNewsAndOpensTheList() {
		startApp();
		Intent intent = tapGroup(0);
		assertEquals(ListaNoticiasSCMActivity.class.getName(), intent.getComponent().getClassName());
		// Position 0 is the first stored group, news group 10 of Liga Norte.
		assertEquals(10, intent.getLongExtra("LISTANOTICIAS_NEWSGROUP_ID", 0));
		assertEquals("Liga Norte", intent.getStringExtra("LISTANOTICIAS_LIGA_NAME"));
	}

	@Test
	public void listShowsUnreadInBoldWithVideoMarkAndLoadsOlderNewsAtItsEnd() {
		startApp();
		Intent intent = tapGroup(0);
		// Downloads run as they are started, so each scroll to the end asks for one page only.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ListaNoticiasSCMActivity list = Robolectric.buildActivity(ListaNoticiasSCMActivity.class, intent).setup().get();
		GridView grid = list.findViewById(R.id.gvlistanoticias);
		// The first page comes with the tap; the empty list, being at its end, asks for the next.
		settle(() -> grid.getAdapter().getCount() == 20);
		// Newest first: news 122 heads the first page, unread and with a video; row 1 has no
		// video, so its mark is hidden.
		assertEquals("Liga Norte: derrota ajustada (122)", text(row(grid, 0), R.id.tvnoticiasrow_titular));
		assertTrue(bold(row(grid, 0)));
		assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.ivnoticiasrow_hasvideo).getVisibility());
		assertEquals(View.INVISIBLE, row(grid, 1).findViewById(R.id.ivnoticiasrow_hasvideo).getVisibility());

		// Selecting the last row puts the list at its end, which asks for the next page: two older
		// items, with news 101 last.
		grid.setSelection(19);
		settle(() -> grid.getAdapter().getCount() == 22);
		assertEquals("Liga Norte: fichaje nuevo (101)", text(row(grid, 21), R.id.tvnoticiasrow_titular));
	}

	@Test
	public void readFlagsSurviveARefreshOfTheList() {
		startApp();
		tapGroup(0);
		// Opening news 122 marks it read; the detail must finish loading before the group is
		// tapped again.
		DetalleNoticiaActivity item = openItem(122);
		settle(() -> item.findViewById(R.id.tvdetnot_titulo) != null);
		// Tapping the group again stores its newest news anew, unread.
		ListaNoticiasSCMActivity list = Robolectric.buildActivity(ListaNoticiasSCMActivity.class, tapGroup(0)).setup().get();
		GridView grid = list.findViewById(R.id.gvlistanoticias);
		settle(() -> grid.getAdapter().getCount() >= 20);
		// Row 0 is news 122, read before the refresh, so it stays normal although its copy was
		// stored anew; row 1 was never opened and stays bold.
		assertFalse(bold(row(grid, 0)));
		assertTrue(bold(row(grid, 1)));
	}

	private static ListaNoticiasSCMActivity openSeleccion() {
		// Group 30 has no stored news, so the list opens empty and downloads its newest page
		// itself.
		Intent intent = new Intent().putExtra("LISTANOTICIAS_NEWSGROUP_ID", 30L).putExtra("LISTANOTICIAS_LIGA_NAME", "Selección");
		return Robolectric.buildActivity(ListaNoticiasSCMActivity.class, intent).setup().get();
	}

	@Test
	public void emptyGroupAsksForItsNewestNews() {
		ListaNoticiasSCMActivity list = openSeleccion();
		GridView grid = list.findViewById(R.id.gvlistanoticias);
		// Two items arrive for the empty group.
		settle(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Selección: prórroga épica (302)", text(row(grid, 0), R.id.tvnoticiasrow_titular));
	}

	@Test
	public void aFailedPageIsAskedForAgainAtTheEndOfTheList() throws Exception {
		String server = App.URLServer;
		App.URLServer = deadServer();
		ListaNoticiasSCMActivity list = openSeleccion();
		// The first page fails against the dead address and shows the error toast; restoring
		// URLServer lets a later scroll to the end retry.
		assertEquals(list.getString(R.string.errordeshttp), toast());
		App.URLServer = server;
		GridView grid = list.findViewById(R.id.gvlistanoticias);
		// Each pass scrolls to the end again, as the user does, until the page arrives.
		settle(() -> {
			grid.setSelection(0);
			// The loop ends once the retried download adds the two items.
			return grid.getAdapter().getCount() == 2;
		});
	}

	@Test
	public void backArrowDuringADownloadClosesTheList() {
		List<Runnable> held = new ArrayList<>();
		// Holding the download's runnables keeps it pending while the back arrow is tapped;
		// running them afterwards checks that the late result does not stop the list from closing.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ListaNoticiasSCMActivity list = openSeleccion();
		assertFalse(held.isEmpty());
		list.findViewById(R.id.ivbackcabecera).performClick();
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void itemIsDownloadedStoredMarkedReadAndOpensVideoShareAndRelated() {
		// News 102 is not stored yet, so the detail screen downloads it, stores it and records it
		// as read.
		DetalleNoticiaActivity item = openItem(102);
		settle(() -> item.findViewById(R.id.tvdetnot_titulo) != null);
		assertEquals("Liga Norte: lesión del base (102)", text(item, R.id.tvdetnot_titulo));
		assertEquals("Redacción Liga Norte", text(item, R.id.tvdetnot_colaborador));

		NewsDetailsDataSource dsdetails = new NewsDetailsDataSource(RuntimeEnvironment.getApplication());
		dsdetails.open();
		assertNotNull(dsdetails.getNewsDetails(102));
		dsdetails.close();
		NoticiasLeidasDataSource dsleidas = new NoticiasLeidasDataSource(RuntimeEnvironment.getApplication());
		dsleidas.open();
		assertTrue(dsleidas.fueLeida(102));
		dsleidas.close();

		item.findViewById(R.id.bdetnot_vervideo).performClick();
		Intent video = nextIntent();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// The stored video opens as a view intent on a vnd.youtube URI.
		assertEquals("vnd.youtube:video102a", video.getDataString());

		item.findViewById(R.id.bdetnot_compartir).performClick();
		Intent shared = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// The shared text is the title, a space and the item's page on the current server, as
		// ShareHelper joins and trims them.
		assertEquals("Liga Norte: lesión del base (102) " + App.URLServer + "/noticia.php?id=102",
				shared.getStringExtra(Intent.EXTRA_TEXT));

		ListView related = item.findViewById(R.id.lvdetnot_noticiasrelacionadas);
		assertEquals(2, related.getAdapter().getCount());
		// Tapping related news 101 opens its detail and finishes the current screen, so back does
		// not return to it.
		related.performItemClick(row(related, 1), 1, 101);
		Intent next = nextIntent();
		assertEquals(DetalleNoticiaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getLongExtra("RELNOTICIA_NOTICIAID", 0));
		assertTrue(item.isFinishing());
	}

	@Test
	public void videoMarkWithoutStoredVideosOpensNothing() {
		DetalleNoticiaActivity item = openItem(102);
		settle(() -> item.findViewById(R.id.tvdetnot_titulo) != null);
		VideosDataSource dsvideos = new VideosDataSource(RuntimeEnvironment.getApplication());
		dsvideos.open();
		// Removing the videos after the first opening leaves the stored item with no video behind
		// its mark; on a second opening the video button starts nothing.
		dsvideos.deleteAllNewVideos(102L);
		dsvideos.close();
		openItem(102).findViewById(R.id.bdetnot_vervideo).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void missingItemShowsTheErrorAndCloses() {
		// Item 999 cannot be had from the server: the download error shows and the screen
		// finishes.
		Activity item = openItem(999);
		assertEquals(item.getString(R.string.errordeshttp), toast());
		assertTrue(item.isFinishing());
	}
}
