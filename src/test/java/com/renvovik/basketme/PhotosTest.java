/*
 * Drives the photo gallery from a league's submenu through three screens: the gallery's group
 * grid, a second grid of subgroups opened from a group, and the photo grid of a subgroup. A last
 * tap opens one photo in a full-size dialog. Each step clicks a view or grid item and takes the
 * screen that click asked for with next, so the taps must come in this order.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.renvovik.basketme.ui.ImageGridActivity;
import com.renvovik.basketme.ui.ListaPhotoGroupsSCMActivity;
import com.renvovik.basketme.ui.SubMenuLigas;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PhotosTest extends Host {

	/**
	 * Builds a fresh row view for the position and hands it to performItemClick, with the position
	 * also as the id, so the grid's item listener runs as a real tap would run it.
	 */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void subgroupOpensOneLevelDeeperAndAPhotoShowsFullSize() {
		SubMenuLigas menu = openLeague(1);
		menu.findViewById(R.id.rlgaleria).performClick();
		ListaPhotoGroupsSCMActivity groups = next(ListaPhotoGroupsSCMActivity.class);
		assertEquals("Galería de fotos", text(groups, R.id.tvcabecera));
		GridView grid = groups.findViewById(R.id.gvlistaphotogroups);
		assertEquals(2, grid.getAdapter().getCount());
		View finales = grid.getAdapter().getView(1, null, grid);
		assertEquals("Finales", text(finales, R.id.tvphotogroup_nom));
		assertEquals("1", text(finales, R.id.tvphotogroup_numfotos));

		// Finales, at position 1, opens the same activity again one level deeper rather than a
		// photo grid.
		tap(grid, 1);
		ListaPhotoGroupsSCMActivity subgroups = next(ListaPhotoGroupsSCMActivity.class);
		GridView subgrid = subgroups.findViewById(R.id.gvlistaphotogroups);
		assertEquals("Final", text(subgrid.getAdapter().getView(0, null, subgrid), R.id.tvphotogroup_nom));

		tap(subgrid, 0);
		ImageGridActivity photos = next(ImageGridActivity.class);
		assertEquals("Final", text(photos, R.id.tvcabecera));
		GridView photoGrid = photos.findViewById(R.id.gridView);
		assertEquals(1, photoGrid.getAdapter().getCount());

		tap(photoGrid, 0);
		Dialog full = ShadowDialog.getLatestDialog();
		ViewSwitcher switcher = full.findViewById(R.id.vscelda_switchimagen);
		// settle is given the condition that the switcher shows child 1, the ImageView read below.
		settle(() -> switcher.getDisplayedChild() == 1);
		// The tag holds the full address: the server URL joined with the photo's path.
		assertEquals(App.URLServer + "/img/foto3.png", switcher.getTag());
		assertNotNull(((ImageView) switcher.getChildAt(1)).getDrawable());
	}
}
