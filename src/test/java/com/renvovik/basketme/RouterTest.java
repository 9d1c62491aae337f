/*
 * Checks how MainActivity routes from two preference strings: RAMA, the code of the screen to
 * open, and HISTORIA, the codes visited so far. Code 0 opens the leagues, 1 the news groups and 2
 * the information screen. Code 9 means back: it drops the last code of HISTORIA and opens the
 * screen of the one before, or finishes MainActivity when only the start is left.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.PopupMenu;

import com.renvovik.basketme.ui.InformacionActivity;
import com.renvovik.basketme.ui.ListaGrupoNoticias;
import com.renvovik.basketme.ui.ListaLigasSCMActivity;
import com.renvovik.basketme.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

public class RouterTest extends Host {

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts MainActivity with the given codes and returns the screen it routes to. */
	private Intent route(String rama, String historia) {
		// commit writes synchronously, so MainActivity sees both codes when setup runs its
		// onCreate.
		preferences().edit().putString("RAMA", rama).putString("HISTORIA", historia).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		// getNextStartedActivity removes the start it returns, so each call sees the start made by
		// its own MainActivity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void codesOpenTheirScreensAndBackWalksTheHistory() {
		assertEquals(ListaLigasSCMActivity.class.getName(), route("0", "0").getComponent().getClassName());
		assertEquals("9", preferences().getString("RAMA", null));
		// HISTORIA grows one character per level: "01" is the leagues followed by the news groups.
		assertEquals(ListaGrupoNoticias.class.getName(), route("1", "01").getComponent().getClassName());
		assertEquals(InformacionActivity.class.getName(), route("2", "02").getComponent().getClassName());

		// Back from the news groups returns to the leagues and drops the last code.
		assertEquals(ListaLigasSCMActivity.class.getName(), route("9", "01").getComponent().getClassName());
		assertEquals("0", preferences().getString("HISTORIA", null));

		// Back with only the start left closes the router.
		preferences().edit().putString("RAMA", "9").putString("HISTORIA", "0").commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuChoiceStoresItsCodeAndReturnsToTheRouter() {
		preferences().edit().putString("RAMA", "9").putString("HISTORIA", "0").commit();
		Activity info = Robolectric.buildActivity(InformacionActivity.class).setup().get();
		info.findViewById(R.id.ivoverflow).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called directly with the news item, as a tap on that item would
		// call it.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.bmenunoticias));

		assertEquals("1", preferences().getString("RAMA", null));
		assertEquals("01", preferences().getString("HISTORIA", null));
		// The choice does not open the news screen itself. It stores code 1, appends it to
		// HISTORIA and restarts MainActivity, which does the routing.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}
}
