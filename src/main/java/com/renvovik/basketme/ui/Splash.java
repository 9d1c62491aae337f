package com.renvovik.basketme.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.dao.LigaAvailableDaysDataSource;
import com.renvovik.basketme.dao.LigasDataSource;
import com.renvovik.basketme.dao.NewsGroupsDataSource;
import com.renvovik.basketme.model.Liga;
import com.renvovik.basketme.model.LigaAvailableDay;
import com.renvovik.basketme.model.NewsGroup;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
	
	LigasDataSource dsLiga;
	LigaAvailableDaysDataSource dsLigaAvDays;
	NewsGroupsDataSource dsNewsGroups;
	SQLiteDatabase db;
	
	boolean carregat = false;
	boolean descarregaOK = false;
	boolean hihaDades = false;
	
	HttpClient client;
	DownloadTask downloadTask;
	
	ProgressBar progressBar;
	TextView tvProgress;
	
	String UserLogin;
	String UserPassword;
	String UserId;
	SharedPreferences preferences;
	String lastVersion;
	String versionInstalada;
	
	public static final int DIALOG_UPDATE_PROGRESS = 0;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 1;
	
	@Override
	protected void
	onCreate(Bundle bAct){
		
		super.onCreate(bAct);	
		setContentView(R.layout.splash);
		
		// Per poder comparar la versi— de la app instalada amb l'œltima publicada
		versionInstalada = "1.1"; // Assignem una per defecte
		try {
			// Intentem obtindre la versi— de la app instalada
			versionInstalada = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			finish();
		}

		// Starting equal to the installed version means a failed serverinfo download is reported
		// as a network error rather than as an outdated app.
		lastVersion = versionInstalada; // Assignem que Šltima versi— Ès igual a la instalada (si no descarrega inicial...)
		
		// Assignem false al interstitial 
		App.interstitial = false;
		
		progressBar = (ProgressBar)findViewById(R.id.progressbar_splash);
		progressBar.setProgress(0);
		
		tvProgress = (TextView)this.findViewById(R.id.tvprogressbarsplash);
		tvProgress.setText(R.string.comprobandodatosnuevos);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		UserLogin =  preferences.getString("USERLOGIN", "");
		UserPassword = preferences.getString("USERPASSWORD", "");
		UserId = preferences.getString("USERID", "");

		downloadTask = new DownloadTask(UserLogin, UserPassword);
		downloadTask.execute("Any parameters my download task needs here");

	} // onCreate
	
	@Override
	protected void onPause() {
		super.onPause();
		// The splash never stays on the back stack: leaving it for any reason, including opening
		// the update dialog's store link, finishes it. A download still running is cancelled, so a
		// finished splash opens no screen and shows no dialog.
		downloadTask.cancel(false);
		finish();
	}
	
	 /**
	  * Steps run in order and short-circuit, so the first failing step skips all later ones and
	  * the result is true only if all four succeed.
	  */
	 private boolean
	CarregarDades() throws ClientProtocolException, IOException, JSONException, PackageManager.NameNotFoundException, RuntimeException {

		boolean carregaDades = true;

		// Descarregem la informaci— de serverinfo
		carregaDades = carregaDades && descargaInicial("serverinfo");
		// Stops the remaining downloads when the server reports a different version, so
		// onPostExecute can offer the update instead of loading data.
		carregaDades = carregaDades && versionInstalada.equalsIgnoreCase(lastVersion);
		carregaDades = carregaDades && descargaInicial("basketme_ligas");
		carregaDades = carregaDades && descargaInicial("basketme_newsgroups");
		
		return (carregaDades);
	}

	 public boolean
	descargaInicial(String tipoDatos) throws ClientProtocolException, IOException, JSONException, PackageManager.NameNotFoundException, RuntimeException {
		String Datos = "";
		
		// Branches compare with ==, so only interned literals such as the ones passed by
		// CarregarDades match; an equal string built at runtime falls through to false.
		if (tipoDatos == "basketme_ligas") {
			Datos = DescargarDatos("leagues-list","");
			if (DescargarLigas(Datos)) return(true);
		} else if (tipoDatos == "basketme_newsgroups") {
			Datos = DescargarDatos("newsgroups.php", "");
			if (DescargarNewsGroups(Datos)) return(true);
		} else if (tipoDatos == "basketme_vip") {
			// The VIP and info results are discarded and these branches always return false.
			DescargarDatos("VIP", UserId);
		} else if (tipoDatos == "Info") {
			DescargarDatos("info","");
		} else if (tipoDatos == "serverinfo") {
			Datos = DescargarDatos("get-serverinfo", UserId);
			if (DescargaServerInfo(Datos)) return(true);
		}

		return(false);
	}

	 private boolean
	DescargaServerInfo(String Datos) throws ClientProtocolException, IOException, JSONException, PackageManager.NameNotFoundException {
		String sServerInfo;
		JSONObject jsDatosServer;

		// The payload nests the server info as a JSON string under "getserverinfo", so it is
		// parsed twice.
		sServerInfo = (new JSONObject(Datos)).getString("getserverinfo");
		jsDatosServer = new JSONObject(sServerInfo);

		if(jsDatosServer.getBoolean("success")) {
			lastVersion = jsDatosServer.getString("lastversion");
			App.vipProduct = jsDatosServer.getString("product");
			App.vipCost = jsDatosServer.getDouble("cost");
			return(true);
		}
		return(false);
	}

	 private boolean
	DescargarLigas(String Datos) throws ClientProtocolException, IOException, JSONException, RuntimeException {
		String sLigas;

		String sAvDays;

		sLigas = (new JSONObject(Datos)).getString("leagueslist");

		JSONArray arrayEntrada = new JSONArray(sLigas);
		JSONArray arrayAvDays;

		// Si hay datos hacemos la inicializaci—n de las tablas de la base de datos
		if (arrayEntrada.length()>0)
		{
			// Abrimos la DB.
			dsLiga = new LigasDataSource(this);
			dsLiga.open();

			// Hacemos un borrado de las ligas para reconstruir la BBDD cada vez que entremos.
			dsLiga.deleteAllLigas();

			dsLigaAvDays = new LigaAvailableDaysDataSource(this);
			dsLigaAvDays.open();

			dsLigaAvDays.deleteAllAvailableDays();
		}

		for(int i=0;i<arrayEntrada.length();i++)
		{
			JSONObject filaEntrada = arrayEntrada.getJSONObject(i);
			Liga liga = new Liga(filaEntrada, i);
			dsLiga.insertarLiga(liga);

			// Proceso de las disponibilidades de cada liga
			sAvDays = "";

			// Obtenemos los datos de las disponibilidades.
			try {
				sAvDays = filaEntrada.getString("availabledays");
			} catch (Exception e) {}
			if (sAvDays.length() > 0) {
				arrayAvDays = new JSONArray(sAvDays);

				for(int iAvDays = 0; iAvDays < arrayAvDays.length();iAvDays++) {
					JSONObject filaAvDays = arrayAvDays.getJSONObject(iAvDays);
					// Available days are linked to the league through liga.getId(), so the league
					// must be inserted first.
					LigaAvailableDay ligaAvDay = new LigaAvailableDay(filaAvDays, liga.getId());
					dsLigaAvDays.insertarLigaAvailableDaty(ligaAvDay);

				}
			}
		}

		// Cerramos las conexiones con la DB, abiertas solo si hay datos.
		if (arrayEntrada.length()>0)
		{
			dsLiga.close();
			dsLigaAvDays.close();
		}
		return(true);

}

	 private boolean
	DescargarNewsGroups(String Datos) throws ClientProtocolException, IOException, JSONException, RuntimeException {
		String sNewsGroups;

		sNewsGroups = (new JSONObject(Datos)).getString("newsgroups");

		JSONArray arrayEntrada = new JSONArray(sNewsGroups);

		// Si hay datos hacemos la inicializaci—n de las tablas de la base de datos
		if (arrayEntrada.length()>0)
		{
			// Abrimos la DB.
			dsNewsGroups = new NewsGroupsDataSource(this);
			dsNewsGroups.open();

			// Hacemos un borrado de los grupos de noticias para reconstruir la BBDD cada vez que entremos.
			dsNewsGroups.deleteAllNewsGroups();
		}

		for(int i=0;i<arrayEntrada.length();i++)
		{
			JSONObject filaEntrada = arrayEntrada.getJSONObject(i);
			// Every news group is created with 0L as its second argument.
			NewsGroup newsGroup = new NewsGroup(filaEntrada, 0L);
			dsNewsGroups.insertarNewsGroup(newsGroup);
		}

		// Cerramos las conexiones con la DB, abiertas solo si hay datos.
		if (arrayEntrada.length()>0)
		{
			dsNewsGroups.close();
		}
		return(true);

	}


	protected static String
	DescargarDatos(String tipoDatos, String paramsGet) throws ClientProtocolException, IOException {
		HttpResponse r;
		int status;

		String Datos = "";

		// Obtenemos la url
		String urlStr = App.URLServer + "/" + App.URLPais + "/" + tipoDatos + paramsGet;
		
		URL url = new URL(urlStr);
		try {
			// Rebuilding through the multi-argument URI constructor quotes illegal characters in
			// path and query; on a syntax error the unconverted URL is used.
			URI uri = new URI(
					  url.getProtocol(), url.getUserInfo(),
					  url.getHost(), url.getPort(),
					  url.getPath(), url.getQuery(),
					  url.getRef());
					url = uri.toURL();
					
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		HttpGet get = new HttpGet(url.toString()); 
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 50000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		HttpClient httpclient = new DefaultHttpClient(httpParameters);	
		r = httpclient.execute(get);
		status = r.getStatusLine().getStatusCode();
		// Any non-200 status returns an empty string, which then fails JSON parsing in the
		// callers.
		if(status == HttpStatus.SC_OK){
			Datos = EntityUtils.toString(r.getEntity());
		}
		// Releases the client's connection, whatever the status.
		httpclient.getConnectionManager().shutdown();

		return(Datos);
	}


	private class DownloadTask extends AsyncTask<String, Integer, String> {

		String tUserLogin;
		String tUserPassword;
		int myProgress;

		public DownloadTask(String userLogin, String userPassword){
			tUserLogin = userLogin;
			tUserPassword = userPassword;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgress = 0;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Only 50 is ever published from doInBackground, so only the "guardarbasedatos" label
			// actually appears.
			progressBar.setProgress(progress[0]);

			switch (progress[0])
			{
			case 15: tvProgress.setText(R.string.descargando);
			break;
			case 30: tvProgress.setText(R.string.nohaydatos);
			break;
			case 35: tvProgress.setText(R.string.errordeshttp);
			break;
			case 50: tvProgress.setText(R.string.guardarbasedatos);
			break;
			case 70: tvProgress.setText(R.string.comprobandologin);
			break;
			}
		}

		@Override
		protected String doInBackground(String... args) {

			String Login = "Yes";

			try {
				if (CarregarDades()) {

					myProgress = 50;
					Login = "Yes";
				} else {
					Login = "No";
				}
				publishProgress(myProgress);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Login = "No";
			} catch (IOException e) {
				e.printStackTrace();
				Login = "No";
			} catch (JSONException e) {
				e.printStackTrace();
				Login = "No";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Login = "No";
			} catch (RuntimeException e) {
				e.printStackTrace();
				Login = "No";
			}

			return Login;
		}

		@Override
		protected void onPostExecute(String result) {

			// doInBackground returns only the literals "Yes" or "No", so the reference comparison
			// holds here.
			if (result == "Yes") {

				// Hay que reinicializar las pcioes
				SharedPreferences.Editor editor = preferences.edit();
				// RAMA and HISTORIA are reset to "0" before every start of the main screen.
				editor.putString("RAMA", "0");
				editor.putString("HISTORIA", "0");
				editor.commit();

				Intent openStartingPoint = new Intent("com.renvovik.basketme.ui.MAINACTIVITY");
				// Aqu’ indiquem que hi hagi interstitial
				openStartingPoint.putExtra("INTERSTITIAL", true);
				startActivity(openStartingPoint);

			} else {
				
				// Comprovem si la versi— App instalada Ès igual a la œltima y en tal cas no he pogut descarregar
				if (!versionInstalada.equalsIgnoreCase(lastVersion)) {
					ActualizarAplicacion();
				} else {
					Toast.makeText(Splash.this, getResources().getString(R.string.errordeshttp), Toast.LENGTH_LONG).show();
					Thread espera = new Thread()
					{
						@Override
						public void run() {
							try 
							{
								// Keeps the error toast visible for 3 s before closing the splash
								// from a plain thread.
								sleep(3000);
							}
							catch(Exception e){  	}
							finish();
						}
					};
					espera.start();
				}


			}
		}
	}

		@Override
		protected void
		onDestroy(){
			Log.d("Splash", "onDestroy called");
			super.onDestroy();
		}
		private void ActualizarAplicacion() {
			final Dialog dialog = new Dialog(Splash.this);
			dialog.setContentView(R.layout.actualizaappdialog);
			dialog.setCancelable(true);
			
			Button bConfirmar = (Button) dialog.findViewById(R.id.bactappdialogconfirmar);
			bConfirmar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Tries the store app first and falls back to the web page when no
						// activity handles the market scheme.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renvovik.basketme")));
					} 
					catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.renvovik.basketme")));
					}
					dialog.cancel();
					finish();
				}
			});

			Button bCancelar = (Button) dialog.findViewById(R.id.bactappdialogcancelar);
			bCancelar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.cancel();
					finish();
				}
			});

			dialog.show();
			
		}
		}
