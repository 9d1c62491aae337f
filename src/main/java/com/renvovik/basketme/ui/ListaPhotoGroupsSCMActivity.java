/*
 * Shows a grid of photo groups that belong to the parent id passed in the launching intent. When a
 * group is tapped, it downloads that group's content from the server in the background, saves it
 * to the local database, and then opens the next screen. The grid is bound to a cursor, but clicks
 * look up the tapped position in `listaPhotoGroups`, a separate list loaded by the same query id.
 * A group with subgroups leads to another instance of this activity one level down; any other
 * group leads to `ImageGridActivity`. Both download tasks show the progress dialog in
 * `onPreExecute`, do the network and database work off the UI thread, and dismiss the dialog in
 * `onPostExecute`. The title, logo, banner flag and short name from the extras are passed on to
 * the next screen.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.adapters.LazySimpleCursorWithImageManagerAdapter;
import com.renvovik.basketme.dao.DataHelper;
import com.renvovik.basketme.dao.PhotoGroupsDataSource;
import com.renvovik.basketme.dao.PhotosDataSource;
import com.renvovik.basketme.model.PhotoGroups;
import com.renvovik.basketme.model.Photos;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaPhotoGroupsSCMActivity extends BaseActivity {

	GridView aGrid ;
	Cursor curPhotoGroups;
	TextView tvtitle;
	List<PhotoGroups> listaPhotoGroups;
	/**
	 * Passed to SumarPunts once per onCreate, so every visit to this screen adds this many points.
	 */
	private static final int PUNTOS_VER_GRUPOFOTOS=1; 
	
	/**
	 * Parent id whose groups this screen lists; it stays null when the activity starts without
	 * extras.
	 */
	Long LigaInicial;
	String RutaPath;
	
	private ProgressDialog mProgressDialog;
	/**
	 * Single dialog id shared by onCreateDialog and both tasks' showDialog/dismissDialog calls.
	 */
	final int DIALOG_DOWNLOAD_PROGRESS = 0;
	String nombreLiga;
	String MenuTitle = "Liga";
	String LogoLiga = "";
	
	/**
	 * Banner flag received from the launching screen; onCreate flips it before it is forwarded, so
	 * nested screens alternate banners.
	 */
	int anuncioToca = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SumarPunts(PUNTOS_VER_GRUPOFOTOS);
		setContentView(R.layout.lista_photogroups);
	
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			LigaInicial = extras.getLong("PHOTOGROUP_LIGA_ID");
			// Bundle.getString returns null for a missing key, so the default "Liga" title
			// survives only when there are no extras at all.
			MenuTitle = extras.getString("PHOTOGROUP_LIGA_TITLE");
			LogoLiga = extras.getString("PHOTOGROUP_LIGA_LOGO");
			anuncioToca = extras.getInt("PHOTOGROUP_LIGA_ANUNCIO");
			nombreLiga = extras.getString("PHOTOGROUP_LIGA_NAMESHORT");
		}
		
		tvtitle = (TextView) findViewById(R.id.tvcabecera);
		tvtitle.setText(MenuTitle);
		
		ImageView ivtitol = (ImageView) findViewById(R.id.ivbackcabecera);
	 	ivtitol.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
	 			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	 			finish();
	 		}
	 	});
	 	
		PhotoGroupsDataSource dsphotogroups = new PhotoGroupsDataSource(this);
		dsphotogroups.open();
		// Plain list of the same groups; onItemClick and both tasks index it by grid position to
		// get the id, name and hasgroups flag.
		listaPhotoGroups= dsphotogroups.getPhotoGroups(LigaInicial);
		
		// The grid reads the rows when the adapter is set, before the data source closes below;
		// onDestroy closes the cursor.
		curPhotoGroups = dsphotogroups.getCursorPhotoGroups(LigaInicial);
		
		RutaPath = getApplicationContext().getFilesDir().getAbsolutePath();
		
		// Columns "name" and "content" fill the two text views in each cell; the adapter reads the
		// image from the "iconpath" column.
		String[] columnas = new String[] {"name", "content"};
		int[] destinoIds = { R.id.tvphotogroup_nom, R.id.tvphotogroup_numfotos };

		aGrid = ( GridView )findViewById( R.id.gvlistaphotogroups );
		
		// If building the adapter throws, the error is only printed and the grid is left without
		// data, but the click listener is still attached.
		try {
			
		 	LazySimpleCursorWithImageManagerAdapter lLazyAdapter = 
		 			new LazySimpleCursorWithImageManagerAdapter( this, RutaPath, App.URLServer,
			        										R.layout.photogroup_row, R.id.vsphotogroup_switchimagen, 
			        										curPhotoGroups, "iconpath", columnas, destinoIds,
			        										null,
			        										null,
			        										DataHelper.TIPO_PHOTOGROUPS );

		 	aGrid.setAdapter(lLazyAdapter);
		 	
		} catch (Exception e) {
			e.printStackTrace();
		}        

	    aGrid.setOnItemClickListener(this);
	    
	    dsphotogroups.close();
		
	    lBanner = (LinearLayout) findViewById(R.id.llbanner_cabecera);
		// Alternate between the two banners on each visit
		if (anuncioToca == 1){
			// Example: an incoming flag of 1 shows the _VC banner and stores 0, so a child screen
			// opened from here gets 0 and shows the _BIS_ banner.
			nomAnunci = "BANNER_LIGASPHOTOGROUPS_VC";
			anuncioToca = 0;
		}
		else{
			nomAnunci = "BANNER_LIGASPHOTOGROUPS_BIS_VC";
			anuncioToca = 1;
		}
		
		eventoFlurry = "PageView_Ligas_FotoStudio_SelAlbum";
		flurryParams.put("NombreLiga", nombreLiga);
		flurryParams.put("Album", MenuTitle);
		popupMenuAuxiliar(this);
		
	}

	@Override
	protected void onDestroy() {
		// The cursor outlives the data source, which was closed in onCreate, so it is released
		// here.
		curPhotoGroups.close();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_DOWNLOAD_PROGRESS produces a dialog; any other id returns null.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS : 
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Descargando...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}


	/**
	 * The "No" argument is never read by either task; the choice of task depends only on whether
	 * the tapped group has subgroups.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (listaPhotoGroups.get(pos).isHasgroups()) {
			new DescargaPhotoGroupsTask(pos).execute("No");
		}
		else {
			new DescargaPhotosTask(pos).execute("No");
		}
    }
	
	
   /**
    * Requests "photo-list" for the tapped group and reads "photolist" → {name, photos[]}. It
    * replaces the group's stored photos only when the array is non-empty, so an empty reply keeps
    * the old rows. It returns the list's name, and the caller treats an empty name as failure.
    */
   private String Descargar_Photos(int posicion) throws ClientProtocolException, IOException, JSONException, RuntimeException {
		
		long photogroup_id = listaPhotoGroups.get(posicion).getId();
		
		String Parametros = "?groupid=" + Long.toString(photogroup_id);
		String Datos = DescargarDatos("photo-list", Parametros);
		
		JSONObject JsondObj = new JSONObject(Datos);
	 	
	 	String sPhotoList = JsondObj.getString("photolist");
	 	
	 	JSONObject JsonObj2 = new JSONObject(sPhotoList);
	 	
		String sNombre = JsonObj2.getString("name");
	 	String sPhotos = JsonObj2.getString("photos");
	 	JSONArray arrayEntrada = new JSONArray(sPhotos);
	 	
	 	if (arrayEntrada.length() > 0)
	 	{
		 	PhotosDataSource dsPhotos = new PhotosDataSource(this);
			dsPhotos.open();
	 		
			// Clearing the group first keeps a repeated download from duplicating photos.
			dsPhotos.deletePhotosGroup(photogroup_id);
					
			JSONObject JsonPhoto;
					
	        for (int i=0; i< arrayEntrada.length(); i++){
	        	JsonPhoto = arrayEntrada.getJSONObject(i);
	         	
	        	// Each photo row is stored with the group id and the list name taken from the same
	        	// reply.
	        	Photos photo = new Photos(JsonPhoto, photogroup_id, sNombre);
	         	
	        	dsPhotos.insertarPhoto(photo);
	         }
	        dsPhotos.close();
		}
		return sNombre;
	}

   /**
    * Downloads the child groups of liga_id from "photo-groups" and replaces that parent's stored
    * groups, but only when some are returned. It returns true on every path that completes;
    * failures arrive only as exceptions.
    */
   private boolean Descargar_PhotoGroups(long liga_id) throws ClientProtocolException, IOException, JSONException, RuntimeException {
		
		String Parametros = "?groupid=" + Long.toString(liga_id);
		String Datos = DescargarDatos("photo-groups", Parametros);
		
		JSONObject JsondObj = new JSONObject(Datos);
	 	
	 	 String sPhotoGroups = JsondObj.getString("photogroups");
	 	
	 	JSONArray arrayEntrada = new JSONArray(sPhotoGroups);
	 	
	 	if (arrayEntrada.length() > 0)
	 	{
		 	PhotoGroupsDataSource dsPhotoGroups = new PhotoGroupsDataSource(this);
			dsPhotoGroups.open();
	 		
			dsPhotoGroups.deleteAllLigaPhotoGroups(liga_id);
					
			JSONObject JsonPhotoGroup;
					
	        for (int i=0; i< arrayEntrada.length(); i++){
	        	JsonPhotoGroup = arrayEntrada.getJSONObject(i);
	         	
	        	PhotoGroups photoGroup = new PhotoGroups(JsonPhotoGroup, liga_id);
	         	
	        	// The loop index is stored with each group, so the stored rows carry the server's
	        	// array order.
	        	dsPhotoGroups.insertarPhotoGroup(photoGroup, i);
	         }
	        dsPhotoGroups.close();
	 	}
		return true;
	}
        
   
   /**
    * Downloads the subgroups of the tapped group, then opens a nested copy of this activity for
    * them.
    */
   private class DescargaPhotoGroupsTask extends AsyncTask<String, Integer, String> {
		
		int myProgress;
		int tPosicion;
		
		public DescargaPhotoGroupsTask(int posicion){
		   tPosicion = posicion;
	   }
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			myProgress = 0;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setProgress(progress[0]);
		}
		
		@Override
		protected String doInBackground(String... params) {
			String descarregaOK;
			
			try {
				
				// The tapped group's id becomes the parent id for the next level.
				if (Descargar_PhotoGroups(listaPhotoGroups.get(tPosicion).getId())){
					descarregaOK="Yes";
					// Progress is published once at 50 after a successful download; no other
					// values are sent.
					myProgress = 50;
				}
				else {
					descarregaOK="No";
				}
				publishProgress(myProgress);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				descarregaOK="No";
			} catch (IOException e) {
				e.printStackTrace();
				descarregaOK="No";
			} catch (JSONException e) {
				e.printStackTrace();
				descarregaOK="No";
			} catch (RuntimeException e) {
				e.printStackTrace();
				descarregaOK="No";
			}
			
			return descarregaOK;
		}
			
		@Override
		protected void onPostExecute(String result) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			
			if (result == "No"){
				Toast.makeText(ListaPhotoGroupsSCMActivity.this, getResources().getString(R.string.errordeshttp), Toast.LENGTH_SHORT).show();
			}
			else{
				Intent intent = new Intent(getBaseContext(), ListaPhotoGroupsSCMActivity.class);
		
				// The child screen keeps this screen's title and logo but lists the tapped group's
				// children.
				intent.putExtra("PHOTOGROUP_LIGA_ID", listaPhotoGroups.get(tPosicion).getId());
				intent.putExtra("PHOTOGROUP_LIGA_LOGO", LogoLiga);
				intent.putExtra("PHOTOGROUP_LIGA_TITLE", MenuTitle);
				intent.putExtra("PHOTOGROUP_LIGA_ANUNCIO", anuncioToca);
				intent.putExtra("PHOTOGROUP_LIGA_NAMESHORT", nombreLiga);
		         
				startActivity(intent);
			}
		}
   }
   
   /**
    * Downloads the photo list of the tapped group, then opens ImageGridActivity for that group.
    */
   private class DescargaPhotosTask extends AsyncTask<String, Integer, String> {
		
		int myProgress;
		int tPosicion;
		String tNombreFotos; 
		
		public DescargaPhotosTask(int posicion){
		   tPosicion = posicion;
	   }
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			myProgress = 0;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setProgress(progress[0]);
		}
		
		@Override
		protected String doInBackground(String... params) {
			String descarregaOK ;
			
			try {
				
				// The returned name is kept only to decide success: an empty name counts as a
				// failed download.
				tNombreFotos = Descargar_Photos(tPosicion);
				
				if (tNombreFotos.length() > 0){
					descarregaOK="Yes";
					myProgress = 50;
				}
				else {
					descarregaOK="No";
				}
				publishProgress(myProgress);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				descarregaOK="No";
			} catch (IOException e) {
				e.printStackTrace();
				descarregaOK="No";
			} catch (JSONException e) {
				e.printStackTrace();
				descarregaOK="No";
			} catch (RuntimeException e) {
				e.printStackTrace();
				descarregaOK="No";
			}
			
			return descarregaOK;
		}
			
		@Override
		protected void onPostExecute(String result) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			
			if (result == "No"){
				Toast.makeText(ListaPhotoGroupsSCMActivity.this, getResources().getString(R.string.errordeshttp), Toast.LENGTH_SHORT).show();
			}
			else{
				Intent intent = new Intent(getBaseContext(), ImageGridActivity.class);
				
				// ImageGridActivity receives this level's parent id, plus the tapped group's id
				// and its name as the title.
				intent.putExtra("PHOTOLIST_LIGA_ID", LigaInicial);
				intent.putExtra("PHOTOLIST_LIGA_LOGO", LogoLiga);
				intent.putExtra("PHOTOLIST_LIGA_TITLE", listaPhotoGroups.get(tPosicion).getName());
				intent.putExtra("PHOTOLIST_PHOTOGROUPID", listaPhotoGroups.get(tPosicion).getId());
				intent.putExtra("PHOTOLIST_LIGA_NAMESHORT", nombreLiga);
		         
				startActivity(intent);
			}
		}
   }
 }
