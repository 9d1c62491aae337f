/*
 * Checks the info screen's three buttons: each logo opens its site as an intent carrying the
 * expected URL, and share wraps a plain-text send intent in a chooser whose text is the app's
 * link.
 */
package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.renvovik.basketme.ui.InformacionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoTest extends Host {

	@Test
	public void linksOpenTheSitesAndShareSendsTheAppLink() {
		Activity info = Robolectric.buildActivity(InformacionActivity.class).setup().get();
		info.findViewById(R.id.ivinfo_logocodiwans).performClick();
		assertEquals("http://mobile.studio-site.example", nextIntent().getDataString());
		info.findViewById(R.id.ivinfo_logobasketme).performClick();
		assertEquals("http://www.app-site.example", nextIntent().getDataString());

		info.findViewById(R.id.binformacion_compartir).performClick();
		// The started intent is the chooser; the share intent itself sits in its EXTRA_INTENT.
		Intent shared = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", shared.getType());
		assertEquals("http://www.app-site.example", shared.getStringExtra(Intent.EXTRA_TEXT));
	}
}
