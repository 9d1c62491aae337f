package com.renvovik.basketme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.renvovik.basketme.R;
import com.renvovik.basketme.dao.PuntosDataSource;
import com.renvovik.basketme.model.Puntos;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * Superclass of every screen but Splash: the header's overflow menu, the page-view metrics, the
 * points of each visit and the download from the server.
 */
public class BaseActivity extends Activity implements AdapterView.OnItemClickListener {

	/** Slot of the header's banner; no ad network is wired in, so it stays empty. */
	LinearLayout lBanner;
	String nomAnunci;
	/**
	 * Event name for metricasFlurry. Each screen sets it, along with flurryParams, before calling
	 * popupMenuAuxiliar.
	 */
	String eventoFlurry;
	Map<String, String> flurryParams = new HashMap<String, String>();

	/**
	 * Stores the points earned by a visit; they expire a year later.
	 */
	protected void SumarPunts(int cantidad) {
		Calendar caducidad = Calendar.getInstance();
		// The expiry is one calendar year from now, at the same time of day.
		caducidad.add(Calendar.YEAR, 1);
		Puntos puntos = new Puntos();
		puntos.cantidad = cantidad;
		// Locale.US keeps the digits ASCII whatever the device locale. The text then orders
		// correctly as a plain string.
		puntos.caducidad = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(caducidad.getTime());

		// The data source is opened for this one insert and closed right after; the activity keeps
		// no connection.
		PuntosDataSource dspuntos = new PuntosDataSource(this);
		dspuntos.open();
		dspuntos.insertarPuntos(puntos);
		dspuntos.close();
	}

	/**
	 * Every screen downloads the way Splash does. Network failures reach the caller as exceptions.
	 */
	protected String DescargarDatos(String tipoDatos, String paramsGet) throws ClientProtocolException, IOException {
		return Splash.DescargarDatos(tipoDatos, paramsGet);
	}

	/**
	 * Opens the options menu from the header's overflow button and logs the page view. A choice
	 * stores its code as RAMA, appends it to HISTORIA and goes back to MainActivity, which routes
	 * to the chosen screen.
	 */
	protected void popupMenuAuxiliar(final Context context) {
		ImageView ivOverflow = (ImageView) findViewById(R.id.ivoverflow);
		ivOverflow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu menu = new PopupMenu(context, v);
				menu.inflate(R.menu.menuopcions);
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Any item other than leagues and news maps to "2".
						String rama = "2";
						if (item.getItemId() == R.id.bmenuligas) rama = "0";
						if (item.getItemId() == R.id.bmenunoticias) rama = "1";

						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("RAMA", rama);
						// This code only appends to HISTORIA, one character per choice.
						editor.putString("HISTORIA", preferences.getString("HISTORIA", "") + rama);
						// commit writes synchronously, so RAMA and HISTORIA are stored before
						// MainActivity starts.
						editor.commit();

						Intent intent = new Intent(context, MainActivity.class);
						// CLEAR_TOP finishes the screens above an existing MainActivity instead of
						// stacking another one.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						return true;
					}
				});
				menu.show();
			}
		});
		// The page view is logged when the menu is wired up, not on a tap, so once per screen
		// creation.
		metricasFlurry();
	}

	protected void metricasFlurry() {
		FlurryAgent.logEvent(eventoFlurry, flurryParams);
	}

	/**
	 * Empty here; screens that list items override it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
