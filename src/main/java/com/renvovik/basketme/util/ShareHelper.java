package com.renvovik.basketme.util;

import android.app.Activity;
import android.content.Intent;

import com.renvovik.basketme.R;

/**
 * Shares a text and its link through the system chooser, which lists every network the device
 * can share to.
 */
public class ShareHelper {

	private Activity activity;
	private String texto;
	private String url;

	/**
	 * The last argument is taken as the callers pass it; the chooser serves every case alike.
	 */
	public ShareHelper(Activity activity, String texto, String url, boolean ignorado) {
		this.activity = activity;
		this.texto = texto;
		this.url = url;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// trim drops the joining space when one side is empty. For example, "" + " " + url gives
		// just the url.
		intent.putExtra(Intent.EXTRA_TEXT, (texto + " " + url).trim());
		// The chooser asks every time rather than using a default app.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.compartir)));
	}
}
