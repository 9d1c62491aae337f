/*
 * Shows the stored leagues in a grid with lazily loaded logos and opens the league submenu for a
 * tapped league. If no copy of the league's large image is in app storage yet, it downloads it
 * first. onCreate loads the leagues twice from one data source: a List used for clicks, and a
 * Cursor that feeds the adapter and stays open until onDestroy. A click builds the cache file name
 * from the image URL. A missing file starts DescargaImagenLigaTask, which runs CarregarImatge in
 * the background, and both paths end in lanzarActivity.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.adapters.LazySimpleCursorWithImageManagerAdapter;
import com.renvovik.basketme.dao.DataHelper;
import com.renvovik.basketme.dao.LigasDataSource;
import com.renvovik.basketme.model.Liga;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class ListaLigasSCMActivity extends BaseActivity
									implements AdapterView.OnItemClickListener {

    String RutaPath;
	final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	private static final int PUNTOS_MENU_LIGAS = 1;
	List<Liga> ligas;
	protected static final String TAG = "ListaLigasSCMActivity";
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView tvtitle;
	GridView aGrid;
	/**
	 * Open from onCreate to onDestroy. The grid adapter reads from it, so it must not be closed
	 * earlier.
	 */
	Cursor curLigas;
	String MenuTitle = "Ligas";
	
	/**
	 * Read from the INTERSTITIAL extra, and false when there are no extras or the key is absent.
	 */
	boolean interstitial = false;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    SumarPunts(PUNTOS_MENU_LIGAS);
	    setContentView(R.layout.menu_ligas);

	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	interstitial = extras.getBoolean("INTERSTITIAL", false);
	    }
	    
	    tvtitle = (TextView)findViewById(R.id.tvcabecera);
	    tvtitle.setText(MenuTitle);
	    ImageView ivBack = (ImageView)findViewById(R.id.ivbackcabecera);
	    ivBack.setVisibility(View.GONE);
	    
		LigasDataSource dsligas = new LigasDataSource(this);
		dsligas.open();
		ligas = dsligas.getAllLigas();
		// The cursor is taken before the data source is closed below; the adapter keeps using it
		// afterward, until onDestroy closes it.
		curLigas = dsligas.getCursorLigas();
        
		RutaPath = this.getApplicationContext().getFilesDir().getAbsolutePath();
		// Only the namefull column is bound by name, to tvliganombre. The logopath column name and
		// the files directory path go to the adapter along with the server URL.
		String[] columnas = new String[] {"namefull"}; 
		int[] destinoIds = new int[] {R.id.tvliganombre};
		aGrid = (GridView) findViewById(R.id.myGrid);
	    try {
			LazySimpleCursorWithImageManagerAdapter lLazyAdapter = new LazySimpleCursorWithImageManagerAdapter(this, RutaPath, App.URLServer, R.layout.ligabis_row, R.id.vsligabis_switchimagen, curLigas, "logopath", columnas, destinoIds, null, null, DataHelper.TIPO_LIGAS);
			aGrid.setAdapter(lLazyAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}      
        aGrid.setOnItemClickListener(this);
        dsligas.close();

		//Publicidad
		lBanner = (LinearLayout)findViewById(R.id.llbanner_cabecera);
		nomAnunci = "BANNER_LIGASMAIN_VC";
		//Asignación de los parámetros para Flurry
		eventoFlurry = "PageView_Ligas_Home";
		flurryParams = null;
		popupMenuAuxiliar(this);
	}
	@Override
	protected void onDestroy() {
		// The cursor the adapter reads from is closed before super.onDestroy runs.
		curLigas.close();
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Clears the global App.interstitial flag for every returning result, whatever the request
		// or result code.
		App.interstitial = false;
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
	/**
	 * Indexes ligas by grid position, so the list and the cursor must hold the leagues in the same
	 * order.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		boolean requiereDescarga = false;
		String Ruta = App.URLServer + "/" + ligas.get(pos).getImagepath();
        String nomFitxer = Ruta.substring(Ruta.indexOf("/", 7) + 1).replaceAll("/", "_");
		// getFileStreamPath points into the app's private files directory, where openFileOutput
		// writes the downloaded copy.
		File file = getFileStreamPath(nomFitxer);
		if (!file.exists()) {
			requiereDescarga = true;
		}

		if (requiereDescarga) {
			new DescargaImagenLigaTask(pos).execute("No");
		} else {
			lanzarActivity(pos);
		}

	}

	private class DescargaImagenLigaTask extends AsyncTask<String, Integer, String> {
		int mPos; 
		String mRuta;
		int myProgress;
		
		public DescargaImagenLigaTask(int posicion) {
			mPos = posicion;
			// The URL is built on the main thread when the task is created, from the same position
			// that onPostExecute later opens.
			mRuta = App.URLServer + "/" + ligas.get(mPos).getImagepath();
			
		};
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			myProgress = 0;
		}
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setProgress(progress[0]);
		}
		@Override
		protected String doInBackground(String... arg0) {
            // Starts as Yes and becomes No when CarregarImatge returns 0 or throws. Both 1 and 2
            // count as success.
            String descarregaOK = "Yes";
            try {
				int iResultat = CarregarImatge(mRuta);
            	if (iResultat == 0) {
            		descarregaOK = "No";
            	}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				descarregaOK = "No";
			} catch (IOException e) {
				e.printStackTrace();
    			descarregaOK = "No";
			}

			return descarregaOK;
		}
  		@Override
		protected void onPostExecute(String result) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			// The submenu opens whatever the result was, so a failed download still leads to
			// lanzarActivity without a cached image.
			lanzarActivity(mPos);
		}
	}	

	/**
	 * Returns 1 when the file is already cached, 2 after a new download, and 0 when Ruta is not a
	 * valid URL. I/O errors while opening or copying are thrown to the caller.
	 */
	private int CarregarImatge(String Ruta) throws IOException {
        int resultat = 0;
    	String nomFitxer = Ruta.substring(Ruta.indexOf("/", 7) + 1).replaceAll("/", "_");
		File file = getFileStreamPath(nomFitxer);
		if (file.exists()) {
			resultat = 1;
		} else {
			URL url = null;
            try {
				url = new URL(Ruta);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return resultat;
			}
			InputStream input = url.openStream();
            try {
                // A read error after this point removes the partial file, so it never counts as
                // cached.
                OutputStream output = openFileOutput(nomFitxer, Context.MODE_PRIVATE);
                try {
                    byte[] buffer = new byte[1000];
                    int bytesRead = 0;
                    // Copies in chunks of up to 1000 bytes until read returns -1 at the end of the
                    // stream.
                    while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                } finally {
                    output.close();
                }
            } catch (IOException e) {
                deleteFile(nomFitxer);
                throw e;
            } finally {
                // The input stream is closed whether the copy succeeds or fails, after the output
                // stream has been closed.
                input.close();
            }
            resultat = 2;
		}
		return resultat;
	}
	/**
	 * Passes the league's id, both names, logo and image paths and news group id to SubMenuLigas
	 * under the LIGA_ keys.
	 */
	private void lanzarActivity(int posicion) {
		Intent intent = new Intent(getBaseContext(),SubMenuLigas.class);
		intent.putExtra("LIGA_ID", ligas.get(posicion).getId());
		intent.putExtra("LIGA_NOMFULL", ligas.get(posicion).getNamefull());
		intent.putExtra("LIGA_NOMSHORT", ligas.get(posicion).getNameshort());
		intent.putExtra("LIGA_LOGOPATH", ligas.get(posicion).getLogopath());
		intent.putExtra("LIGA_IMAGEPATH", ligas.get(posicion).getImagepath());
		intent.putExtra("LIGA_NEWSGROUPID", ligas.get(posicion).getNewsgroupid());
		startActivity(intent);
	}

}
