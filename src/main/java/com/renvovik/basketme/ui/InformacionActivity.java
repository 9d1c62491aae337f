/*
 * Shows the app information screen: two logo images open web pages in a browser, and a share
 * button hands the app announcement to ShareHelper. onCreate reads the stored login values and
 * connects the three views to onClick. It loads the share texts from resources and sets the
 * inherited banner and analytics fields before passing the activity to popupMenuAuxiliar. Each
 * click is logged to Flurry before its action runs.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.basketme.R;
import com.renvovik.basketme.util.ShareHelper;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class InformacionActivity extends BaseActivity
								implements View.OnClickListener {
	
	/**
	 * Default shared preferences. onCreate copies the login, password, remember flag and user id
	 * out of it once, falling back to empty strings, false and 0 when a key is absent.
	 */
	SharedPreferences preferences;
	String UserLogin;
	String UserPassword;
	boolean rememberPassword;
	long UserId;
	final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	static final int REQ_CODE = 1;
	String mensajeAnunciarAppFacebook, mensajeAnunciarAppTwitter, mensajeAvisoCompartirApp;	//Mensaje para compartir la aplicación
	TextView tvtitle;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.informacion);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		UserLogin = preferences.getString("USERLOGIN", "");
		UserPassword = preferences.getString("USERPASSWORD", "");
		rememberPassword = preferences.getBoolean("REMEMBERPASSWORD", false);
		UserId = preferences.getLong("USERID", 0);
		
		tvtitle = (TextView)findViewById(R.id.tvcabecera);
	    tvtitle.setText(R.string.info);
	    ImageView ivBack = (ImageView)findViewById(R.id.ivbackcabecera);
	    ivBack.setVisibility(View.GONE);
	    ImageView ivLogoRenvovik = (ImageView) findViewById(R.id.ivinfo_logocodiwans);
	    ivLogoRenvovik.setOnClickListener(this);
	    ImageView ivLogoBasketMe = (ImageView) findViewById(R.id.ivinfo_logobasketme);
	    ivLogoBasketMe.setOnClickListener(this);

		// The value later passed to ShareHelper is the one read here from urlanunciarappfacebook,
		// not a message resource.
		mensajeAnunciarAppTwitter = getResources().getString(R.string.mensajeanunciarapptwitter);
	    mensajeAnunciarAppFacebook = getResources().getString(R.string.urlanunciarappfacebook);
	    mensajeAvisoCompartirApp = getResources().getString(R.string.avisocompartirapp);

	    Button bCompartirApp = (Button) findViewById(R.id.binformacion_compartir);
	    bCompartirApp.setOnClickListener(this);

		//Publicidad
		lBanner = (LinearLayout)findViewById(R.id.llbanner_cabecera);
		// These inherited fields are all assigned before popupMenuAuxiliar(this) is called at the
		// end of onCreate.
		nomAnunci = "BANNER_INFO_VC";
		//Asignación de los parámetros para Flurry
		eventoFlurry = "PageView_Info";
		flurryParams = null;
		popupMenuAuxiliar(this);
	}

	/**
	 * Builds the dialog requested through showDialog. Id 0 gives a spinner the user cannot cancel,
	 * and it is already shown here. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Actualizando puntos...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			dialog = mProgressDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	
	/**
	 * Ends the screen with the slide_in_left and slide_out_right animation pair instead of calling
	 * super.onBackPressed.
	 */
	@Override
	public void onBackPressed(){
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    finish();
	}

	/**
	 * Left empty, so results returned to this screen are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Handles the three registered views by id. Any other id falls through the switch and does
	 * nothing.
	 */
	public void onClick(View vPulsada) {

		String urlDestino;
		// These locals hide the inherited eventoFlurry and flurryParams fields, so logging a click
		// leaves the page-view values set in onCreate unchanged.
		String eventoFlurry;
		Map<String, String> flurryParams;
		switch (vPulsada.getId()) {
			case R.id.ivinfo_logocodiwans:
				urlDestino = "http://mobile.studio-site.example"; 
				//Evento Flurry. No envían URL Destino
				eventoFlurry = "Event_TouchLink";
				flurryParams = new HashMap<String, String>();
				flurryParams.put("Destino", "Studio");
				FlurryAgent.logEvent(eventoFlurry, flurryParams);
				// ACTION_VIEW with an http URI lets the system pick a browser. If nothing can
				// handle it, startActivity throws ActivityNotFoundException.
				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(urlDestino));
				startActivity(i1);
				break;
			case R.id.ivinfo_logobasketme:
				urlDestino = "http://www.app-site.example"; 
				//Evento Flurry. No envían URL Destino
				eventoFlurry = "Event_TouchLink";
				flurryParams = new HashMap<String, String>();
				flurryParams.put("Destino", "App");
				FlurryAgent.logEvent(eventoFlurry, flurryParams);
				Intent i2 = new Intent(Intent.ACTION_VIEW);
				i2.setData(Uri.parse(urlDestino));
				startActivity(i2);
				break;
			case R.id.binformacion_compartir:
				//Evento Flurry con la sección donde se produce la acción
				eventoFlurry = "Event_CompartirApp";
				flurryParams = new HashMap<String, String>();
				flurryParams.put("Seccion", "Info");
				// Logged before share() is called, with the fixed value desconocida for the
				// network.
				flurryParams.put("Red", "desconocida");
				FlurryAgent.logEvent(eventoFlurry, flurryParams);
				// ShareHelper receives this activity, an empty first text, the Facebook
				// announcement value and true, and share() is called at once on the new instance.
				ShareHelper shareHelper = new ShareHelper(this, "", mensajeAnunciarAppFacebook, true);
				shareHelper.share();
				break;
		}
	}

}
