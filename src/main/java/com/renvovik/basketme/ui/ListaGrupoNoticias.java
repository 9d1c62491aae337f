/*
 * Lists the stored news groups and, when one is tapped, downloads its latest headlines into the
 * local database before opening the news list screen for it. onCreate reads every group once,
 * putting names in menu_text and groups in saGruposNoticias, both keyed by row position, so a
 * tapped position picks the same group in both. A tap starts DescargaNoticiasGrupoTask, which
 * shows the spinner dialog and runs Descargar_Noticias off the main thread. On success it passes
 * that group's id, name and last-news id to ListaNoticiasSCMActivity.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.basketme.R;
import com.renvovik.basketme.dao.DataHelper;
import com.renvovik.basketme.dao.NewsGroupsDataSource;
import com.renvovik.basketme.dao.NewsSmallDataSource;
import com.renvovik.basketme.model.NewSmall;
import com.renvovik.basketme.model.NewsGroup;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaGrupoNoticias extends BaseActivity 
									implements AdapterView.OnItemClickListener {

	ListView menu;
	/**
	 * Number of groups loaded in onCreate. It equals menu_text.length and is the size the adapter
	 * reports.
	 */
	int menuitems;
	final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * Sized in onCreate to the number of stored groups.
	 */
	private String[] menu_text;
	private static final int PUNTOS_VER_LISTANOTICIAS = 1;
	TextView tvtitle;
	List<NewsGroup> gruposNoticias;
	/**
	 * Maps row position to group and is filled in onCreate, with keys running from 0 to menuitems
	 * - 1.
	 */
	private SparseArray<NewsGroup> saGruposNoticias = new SparseArray<NewsGroup>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SumarPunts(PUNTOS_VER_LISTANOTICIAS);
		setContentView(R.layout.parametros_estadisticas);
		
		tvtitle = (TextView)findViewById(R.id.tvcabecera);
	    tvtitle.setText(R.string.noticias);
	    ImageView ivBack = (ImageView)findViewById(R.id.ivbackcabecera);
	    ivBack.setVisibility(View.GONE);
	    //Obtenemos los grupos de noticias guardados en la base de datos y montamos el menú
		NewsGroupsDataSource dsnewsgroups = new NewsGroupsDataSource(this);
		dsnewsgroups.open();
	    gruposNoticias = dsnewsgroups.getAllNewsGroups();
	    menu_text = new String[gruposNoticias.size()];
		Iterator<NewsGroup> iter = gruposNoticias.iterator();
		menuitems = 0;
		// Copies each group into the next slot. With three groups, names go to menu_text[0..2],
		// keys 0, 1 and 2 go into the SparseArray, and menuitems ends at 3.
		while (iter.hasNext()) {
			NewsGroup newsGroup = iter.next();
			menu_text[menuitems] = newsGroup.getName();
			saGruposNoticias.put(menuitems, newsGroup);
			menuitems++;
		}
		// The data source is closed once the list is read, while the groups stay in memory for
		// later clicks.
		dsnewsgroups.close();
		
		menu = (ListView)findViewById(R.id.lvstatparams);
		// The adapter gets one slot per group, and getCount gives the rows shown: menuitems.
		menu.setAdapter(new MenuItem(this, R.layout.statparam_cell, menu_text));

		//Publicidad
		lBanner = (LinearLayout)findViewById(R.id.llbanner_cabecera);
		nomAnunci = "BANNER_NEWSMAIN_VC";
		//Asignación de los parámetros para Flurry
		eventoFlurry = "PageView_Noticias_Home";
		flurryParams = null;
		popupMenuAuxiliar(this);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Descargando...");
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
	public class MenuItem extends ArrayAdapter<Object> {

		public MenuItem(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Inflates a new row on every call instead of reusing convertView, and gives that row its
		 * own click listener, which starts the download for this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.statparam_cell, parent, false);
			TextView tv = (TextView) row.findViewById(R.id.tvspc_name);
			tv.setText(menu_text[position]);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new DescargaNoticiasGrupoTask(position).execute("No");
				}
			});
			return (row);
		}
		public int getCount() {
			return (menuitems);
		}		
	}
	/**
	 * Starts the download for the chosen position and then finishes this activity.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int seleccionat, long arg3) {
		new DescargaNoticiasGrupoTask(seleccionat).execute("No");
		finish();
	}
	@Override
	public void onBackPressed(){
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    finish();
	}

	private class DescargaNoticiasGrupoTask extends AsyncTask<String, Integer, String> {
		int posicion; 
		int myProgress;
		/**
		 * Set to 0 in the constructor and never changed, so the request built by
		 * Descargar_Noticias never includes lastid.
		 */
		long lastNewId;
		
		public DescargaNoticiasGrupoTask(int posicion) {
			this.posicion = posicion;
			lastNewId = 0;
		};
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first showDialog for this id calls onCreateDialog, and dismissDialog in
			// onPostExecute hides the dialog again.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			myProgress = 0;
		}
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setProgress(progress[0]);
		}
		@Override
		protected String doInBackground(String... args) {
			String descarregaOK = "No";
			try {
				if (Descargar_Noticias(posicion, lastNewId)) {
					descarregaOK = "Yes";
					myProgress = 50;
				}
				// Reached only when no exception was thrown, and then publishes 50.
				publishProgress(myProgress);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				descarregaOK = "No";
			} catch (IOException e) {
				e.printStackTrace();
				descarregaOK = "No";
			} catch (JSONException e) {
				e.printStackTrace();
				descarregaOK = "No";
			} catch (RuntimeException e) {
				e.printStackTrace();
				descarregaOK = "No";
			}

			return descarregaOK;
		}
  		@Override
		protected void onPostExecute(String result) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			// Comparing with == holds here because both sides are the same interned "No" literal
			// that doInBackground returns.
			if (result == "No") {
				Toast.makeText(ListaGrupoNoticias.this, getResources().getString(R.string.errordeshttp), Toast.LENGTH_SHORT).show();
			} else {
				// League id 0 and an empty logo are fixed values. The group id and its last-news
				// id come from saGruposNoticias at the task's position.
				Intent intent = new Intent(getBaseContext(),ListaNoticiasSCMActivity.class);
				intent.putExtra("LISTANOTICIAS_LIGA_ID", 0);
				intent.putExtra("LISTANOTICIAS_LIGA_NAME", menu_text[posicion]);
				intent.putExtra("LISTANOTICIAS_LOGO_LIGA", "");
				intent.putExtra("LISTANOTICIAS_NEWSGROUP_ID", saGruposNoticias.get(posicion).getId());
				intent.putExtra("LISTANOTICIAS_LASTNEW_ID", saGruposNoticias.get(posicion).getLastnew_id());
				intent.putExtra("LISTANOTICIAS_SECCION", "Noticias");
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Fetches one page of news for the group at posicion and stores it. For group id 7 with
	 * lastNew_Id 0, the parameters are ?newsgroupid=7&ammount= followed by
	 * DataHelper.CANTIDAD_NOTICIAS. Returns true whenever nothing throws, even for an empty list.
	 */
	private boolean Descargar_Noticias(int posicion, long lastNew_Id) throws ClientProtocolException, IOException, JSONException, RuntimeException  {
		
		String Parametros = "?newsgroupid=" + saGruposNoticias.get(posicion).getId();
		if (lastNew_Id > 0) {
			Parametros += "&lastid=" + lastNew_Id;
		}
		Parametros += "&ammount=" + DataHelper.CANTIDAD_NOTICIAS;
		String Datos = DescargarDatos("news-list", Parametros);
		JSONObject JsonDatos = new JSONObject(Datos);
		// newslist is read as text and parsed again as an object, and its news value is parsed
		// again as an array. getString returns a nested object or array as its JSON text, so this
		// works whether the values arrive nested or as strings.
		String sDatos2 = JsonDatos.getString("newslist");
		JsonDatos = new JSONObject(sDatos2);
		String sNoticias = JsonDatos.getString("news");
		JSONArray arrayEntrada = new JSONArray(sNoticias);
		// An empty array skips opening the database.
		if (arrayEntrada.length() > 0) {
			NewsSmallDataSource dsnewssmall = new NewsSmallDataSource(this);
			dsnewssmall.open();
			try {
				for(int i = 0; i < arrayEntrada.length(); i++) {
					JSONObject JsonNewsSmall = arrayEntrada.getJSONObject(i);
					NewSmall newSmall = new NewSmall(JsonNewsSmall, saGruposNoticias.get(posicion).getId());
					dsnewssmall.insertarNewsSmall(newSmall);
				}
			} finally {
				dsnewssmall.close();
			}
		}
		return true;
	}

}
