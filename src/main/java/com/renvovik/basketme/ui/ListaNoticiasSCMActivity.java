/*
 * Shows one news group's cached news in a grid backed by a database cursor, and fetches further
 * pages from the server as the user scrolls to the end. onCreate reads the group id, title and
 * section from the intent extras, reads the group's last stored news id, and wires the cursor to a
 * lazy image adapter. onScroll starts a NoticiasDownloaderTask when the last row is visible and
 * loadingMore is false. The task stores the downloaded news and advances lastNewId, then, back on
 * the main thread, requeries the cursor and refreshes the grid. Clicking a row logs a Flurry event
 * and opens DetalleNoticiaActivity; onDestroy cancels the last started task and closes the data
 * sources.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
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
import com.renvovik.basketme.dao.NewsSmallDataSource;
import com.renvovik.basketme.dao.NoticiasLeidasDataSource;
import com.renvovik.basketme.model.NewSmall;
import com.renvovik.basketme.model.NewsGroup;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaNoticiasSCMActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
	
	private static final int PUNTOS_VER_LISTANOTICIAS = 1;
	private static final String TAG = "ListaNoticiasSCMActivity";
	/**
	 * True from the moment a page download starts until a download adds rows or fails; while it is
	 * true, onScroll starts no new task.
	 */
	boolean loadingMore;
        
    GridView aGrid;
    LazySimpleCursorWithImageManagerAdapter lLazyAdapter;
    NoticiasLeidasDataSource dsnoticiasleidas;
    Cursor curNewsSmall;
    NewsSmallDataSource dsnewssmall;
    NoticiasDownloaderTask downloader;
    String RutaPath;
    NewsGroup newsGroup;
    Long newsGroupId;
    /**
     * Sent as lastid so the server returns news after it; read in onCreate and read again after
     * each batch of inserts, so each page continues where the stored rows end.
     */
    Long lastNewId;
    final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Row count at the last grid refresh; onPostExecute refreshes only when the requeried cursor
     * holds more rows than this.
     */
    int numNoticias;
    Long LigaInicial;
    int menuitems;
    String MenuTitle = "Liga";
    String LogoLiga = "";
    String seccion;
    TextView tvtitle;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	SumarPunts(PUNTOS_VER_LISTANOTICIAS);
    	
    	setContentView(R.layout.lista_noticias);
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
        	// Bundle.getLong gives 0 when the key is absent, so a missing group id queries group
        	// 0.
        	newsGroupId = extras.getLong("LISTANOTICIAS_NEWSGROUP_ID");
        	MenuTitle = extras.getString("LISTANOTICIAS_LIGA_NAME");
        	LogoLiga = extras.getString("LISTANOTICIAS_LOGO_LIGA");
            seccion = extras.getString("LISTANOTICIAS_SECCION");
        	
        	// Obtener LastNewId
        	NewsSmallDataSource dsnewssmall = new NewsSmallDataSource(this);
    		// A local data source, shadowing the field, is opened just long enough to read the
    		// group's last stored news id, so the first download asks only for news after rows
    		// already cached.
    		dsnewssmall.open();
    		
			lastNewId = dsnewssmall.getGroupLastNewId(newsGroupId);
			
    		dsnewssmall.close();
        }
        tvtitle = (TextView)findViewById(R.id.tvcabecera);
        tvtitle.setText(MenuTitle);

        ImageView ivtitol;
        ivtitol = (ImageView) findViewById(R.id.ivbackcabecera);
        ivtitol.setOnClickListener(new View.OnClickListener() {             
            @Override
            public void onClick(View v) {
            	ListaNoticiasSCMActivity.this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            	// A download still running is cancelled, so it never uses what is closed here.
            	if (downloader != null) downloader.cancel(false);
            	curNewsSmall.close();
        		dsnewssmall.close();
        		finish();
            }
        });
        
        loadingMore = false;
        
        // Obtener lista de Noticias
		dsnewssmall = new NewsSmallDataSource(this);
		dsnewssmall.open();
		
		// Comprobar Estado de las noticias
		dsnewssmall.comprobarLeidas();
		
		// The cursor holds the group's cached rows and backs the grid; startManagingCursor ties it
		// to the activity lifecycle, and the download task requeries it after inserting.
		curNewsSmall = dsnewssmall.getCursorGroupNewsSmall(newsGroupId);
		startManagingCursor(curNewsSmall);
        // Starts at 0, so the first finished download refreshes the grid even if it adds nothing:
        // with 20 cached rows, 20 > 0 and numNoticias becomes 20.
        numNoticias = 0;
		
		// Obtener datos Adapter Lazy de imagenes
		RutaPath = getApplicationContext().getFilesDir().getAbsolutePath();

		// from, to, textviewsBold and columnasBoldField line up by index: the title, date and hour
		// columns go to the three row text views, only the title has its bold flag set, and each
		// is paired with the "leida" column.
		String[] from = new String[] { "title", "date", "hour"};
		int[] to = new int[] { R.id.tvnoticiasrow_titular, R.id.tvnoticiasrow_dia, R.id.tvnoticiasrow_hora };
		
		boolean[] textviewsBold = new boolean[3];
		textviewsBold[0] = true;
		
		String[] columnasBoldField = new String[] { "leida", "leida", "leida" };
		// Campo Boleano
		String[] columnasBool = new String[] { "hasvideo" };
		// The boolean column "hasvideo" is paired by index with the row's video image view and the
		// icon_video_sel drawable.
		int[] destinoBoolIds = new int[] { R.id.ivnoticiasrow_hasvideo };
		int[] recursoBoolIds = new int[] { R.drawable.icon_video_sel};
		
		dsnoticiasleidas = new NoticiasLeidasDataSource(this);
        dsnoticiasleidas.open();
        
        // Obtener GridView y anyadir listeners
        aGrid = (GridView)findViewById(R.id.gvlistanoticias);
    	
        aGrid.setOnScrollListener(this);
        aGrid.setOnItemClickListener(this);
       
        
        // If the adapter constructor throws, the trace is printed and the grid is left without an
        // adapter.
        try {
        	lLazyAdapter = new LazySimpleCursorWithImageManagerAdapter(this, RutaPath, App.URLServer, R.layout.noticia_row, R.id.vsnoticiarow_switcher, curNewsSmall, "photo", from, to, textviewsBold, columnasBoldField, columnasBool, destinoBoolIds, recursoBoolIds, DataHelper.TIPO_NEWSSMALL);
        
            aGrid.setAdapter(lLazyAdapter);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
        // These fields are inherited from BaseActivity; they name the banner container, the ad
        // name and the Flurry page-view event, whose parameters get the group title and section.
        lBanner = (LinearLayout)findViewById(R.id.llbanner_cabecera);
        nomAnunci = "BANNER_NEWSLIST_VC";
        eventoFlurry = "PageView_Noticias_Lista";
        flurryParams.put("NombreGrupo", MenuTitle);
        flurryParams.put("Seccion", seccion);
        
        popupMenuAuxiliar(this);
    }
	
	@Override
	public void onBackPressed()
	{
		// Leaves without the slide transition used by the header's back icon; onDestroy still
		// stops the download and closes the data sources.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Whichever way the screen is left, a running download stops and the data sources close.
		if (downloader != null) downloader.cancel(false);
		dsnewssmall.close();
		dsnoticiasleidas.close();
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The only id that yields a dialog: a spinner with the text "Descargando..." that the user
		// cannot dismiss. Any other id returns null.
		case DIALOG_DOWNLOAD_PROGRESS: 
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
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
	    // The clicked row's text views are set to normal weight at once, so the row stops looking
	    // bold before the cursor is next reloaded.
	    TextView tvtit = (TextView)v.findViewById(R.id.tvnoticiasrow_titular);
	    TextView tvdia = (TextView)v.findViewById(R.id.tvnoticiasrow_dia);
        TextView tvhora = (TextView)v.findViewById(R.id.tvnoticiasrow_hora);
        tvtit.setTypeface(null, Typeface.NORMAL);
	    tvdia.setTypeface(null, Typeface.NORMAL);
	    tvhora.setTypeface(null, Typeface.NORMAL);
	    
	    // Enviar EventoFlurry
	    String eventoFlurry = "Event_SeleccionarNoticia";
		// The local eventoFlurry and flurryParams shadow the inherited fields, so the page-view
		// parameters set in onCreate are left as they were.
		Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put("NombreGrupo", MenuTitle);
        flurryParams.put("Seccion", seccion);
        flurryParams.put("Titulo", tvtit.getText().toString());
        flurryParams.put("NumNoticia", Integer.toString(position));
        
        //Iniciar llamada Flurry
    	FlurryAgent.logEvent(eventoFlurry, flurryParams);
        
	    // Mostrar el detalle de la noticia seleccionada
		Intent intent = new Intent(getBaseContext(), DetalleNoticiaActivity.class);
		// id is the adapter's id for the clicked row; it is passed to the detail screen as the
		// news id, together with the group title and section.
		intent.putExtra("RELNOTICIA_NOTICIAID", id);
		intent.putExtra("RELNOTICIA_NOMBRELIGA", MenuTitle);
		intent.putExtra("RELNOTICIA_SECCION", seccion);
		
		startActivity(intent);
	}
	
	/**
	 * Runs one page download off the main thread: doInBackground fetches and stores rows, and
	 * onPostExecute reloads the cursor on the main thread and clears or keeps loadingMore.
	 */
	private class NoticiasDownloaderTask extends AsyncTask<String, Integer, String> {
		
		public NoticiasDownloaderTask() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}

		/**
		 * Builds the query; for example, group 7 with lastNewId 120 gives
		 * "?newsgroupid=7&lastid=120&ammount=" plus DataHelper.CANTIDAD_NOTICIAS, and with
		 * lastNewId 0 the lastid part is left out. Returns true whenever it finishes; each failure
		 * leaves as one of the declared exceptions.
		 */
		private boolean Descargar_Noticias() throws ClientProtocolException, IOException, JSONException, RuntimeException
		{	
			String Parametros;
			String sDatos2; // Entrante
			String sNoticias; //Noticias
			JSONObject JsonNewsSmall;
			NewSmall newSmall;
			
			String Datos;
			
			Parametros = "?newsgroupid=" + newsGroupId;
			// Si existe LastNewId, coger las notis siguientes
			if (lastNewId > 0)
			{
				Parametros += "&lastid=" + lastNewId;
			}
			
			Parametros += "&ammount=" + DataHelper.CANTIDAD_NOTICIAS;
			Datos = DescargarDatos("news-list", Parametros);
			
			// The response is an object whose "newslist" value is parsed again as an object, whose
			// "news" value is parsed as an array. getString returns the JSON text of a nested
			// value, so each step can be parsed again.
			JSONObject JsonObj1 = new JSONObject(Datos);
			sDatos2 = JsonObj1.getString("newslist"); // Lista de noticias descargada
			
        	JSONObject JsonObj2 = new JSONObject(sDatos2);
        	sNoticias = JsonObj2.getString("news"); // Noticias del NewsGroup descargado

			// Recorremos noticias descargadas
        	JSONArray arrayEntrada = new JSONArray(sNoticias);

        	if (arrayEntrada.length() > 0)
        	{
        		// Abrir origen de datos de Noticias
        		NewsSmallDataSource dsnewssmall = new NewsSmallDataSource(ListaNoticiasSCMActivity.this);
        		dsnewssmall.open();
        		
        		for (int j = 0; j < arrayEntrada.length(); j++) {
        			// Guardar noticia en la base de datos
        			JsonNewsSmall = arrayEntrada.getJSONObject(j);
        			newSmall = new NewSmall(JsonNewsSmall, newsGroupId);
        			dsnewssmall.insertarNewsSmall(newSmall);
        		}
        		
        		// Obtener nuevo LastNewId del grupo
        		lastNewId = dsnewssmall.getGroupLastNewId(newsGroupId);
        		
        		dsnewssmall.close();
        		
        		return true;
        	}
        	
        	return true;
		}

		@Override
		protected String doInBackground(String... args) {
			// The argument passed to execute is not read. The result is "Yes" on success and "No"
			// for any of the four caught exception types, and onPostExecute turns "No" into a
			// toast.
			String descarregaOK;

			try {
				if (Descargar_Noticias())
					descarregaOK = "Yes";
				else
					descarregaOK = "No";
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

		// Cuando acabe
		@Override
		protected void onPostExecute(String result) {
			
			if (result == "No")
			{
				Toast.makeText(ListaNoticiasSCMActivity.this, ListaNoticiasSCMActivity.this.getResources().getString(R.string.errordeshttp), Toast.LENGTH_SHORT).show();	
				// A failed page is asked for again at the next scroll to the end.
				loadingMore = false;
			}
			else
			{
				// Comprobar Estado de las noticias
				dsnewssmall.comprobarLeidas();
				
				// requery reloads the managed cursor so that the count below includes rows
				// inserted by doInBackground.
				curNewsSmall.requery();
				
				// Cargar el listview
				if (numNoticias < curNewsSmall.getCount())
				{
					lLazyAdapter.notifyDataSetChanged();
					// loadingMore is cleared here only when the row count grew. After an empty
					// download it stays true, and scrolling to the end will not fetch again.
					loadingMore = false;
					numNoticias = curNewsSmall.getCount();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with row 10 the first visible, 6 rows visible and 16 in total, 10 + 6 ==
		// 16, so the last row is on screen.
		int lastInScreen = firstVisibleItem + visibleItemCount;
        if((lastInScreen == totalItemCount) && !(loadingMore))
        {
        	// Reaching the last row starts a fetch of the next page. Only one task may run at a
        	// time, and loadingMore is what keeps it to one. The first fetch happens here too,
        	// because an empty grid reports 0 == 0 on its first scroll callback. The flag is set
        	// here, on the main thread, before any later callback can read it.
        	loadingMore = true;
        	downloader = new NoticiasDownloaderTask();
        	downloader.execute("No");
        }
	}

	/**
	 * Required by OnScrollListener; paging is driven entirely by onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
