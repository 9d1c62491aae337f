/*
 * Shows a league's standings for a chosen matchday, either as an expandable list built from
 * locally stored rankings or, when the league has a playoffs page, as that page loaded into a
 * WebView. onCreate reads the league and matchday from the launching intent, fills a matchday
 * picker from the stored available days, and picks list or web view by whether the playoffs path
 * is empty. Picking a matchday starts DescargaClasificacionTask, which calls
 * Descargar_Clasificacion off the UI thread to fetch JSON, replace the stored rankings for that
 * league and day, and report an empty string or a playoffs path. Back on the UI thread, that
 * result either rebuilds grupos and hijos through cargarDatos and a fresh miExpandableAdapter, or
 * loads the new path in the WebView.
 */
package com.renvovik.basketme.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.dao.LigaAvailableDaysDataSource;
import com.renvovik.basketme.dao.RankingsDataSource;
import com.renvovik.basketme.model.LigaAvailableDay;
import com.renvovik.basketme.model.Ranking;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableClasificacionActivity extends BaseActivity {
	TextView tvtitle;
	TextView tvjornada;
	ExpandableListView l;
	private ArrayList<String> grupos;
	/**
	 * Entry k, for k below grupos.size(), holds group k's rows; each row is a one-element list,
	 * row 0 holding an empty Ranking for the column-title row and rows 1..n holding the teams in
	 * the order the data source returned them.
	 */
	private ArrayList<ArrayList<ArrayList<Ranking>>> hijos;
	miExpandableAdapter adaptador;
	String MenuTitle;
	String Jornada;
	Long LigaId;
	String nombreLiga;
	String playOffsPath;
	WebView wvPlayOffs;
	String Logo;
    private static final String TAG = "ExpandableClasificacionActivity";
    
    private static final int PUNTOS_VER_CLASIFICACION = 1;
    
    // DialogProgress
    final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Assigned only inside onCreateDialog, which the first showDialog triggers, so
     * onProgressUpdate can use it once onPreExecute has run.
     */
    private ProgressDialog mProgressDialog;	
	
	// Cargar datos de los Intent de Bundle
    @Override
    public void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_clasificacion);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
		{
        	MenuTitle  = extras.getString("CLASIFICACION_LIGA_TITLE"); 
            // Bundle.getLong yields 0 when the key is absent.
            LigaId = extras.getLong("CLASIFICACION_LIGA_ID");
        	nombreLiga  = extras.getString("CLASIFICACION_LIGA_NAMESHORT");
        	Jornada  = extras.getString("CLASIFICACION_LIGA_LASTDAY"); 
        	Logo  = extras.getString("CLASIFICACION_LIGA_LOGO");
        	playOffsPath  = extras.getString("CLASIFICACION_LIGA_PLAYOFFSPATH");  
        	// An empty path, not null, means "show the standings list"; the length checks further
        	// down depend on this.
        	if (playOffsPath == null){
        		playOffsPath = "";
        	}
		}
        
        // Generar listado de jornadas disponibles
        LigaAvailableDaysDataSource dsligaavdays = new LigaAvailableDaysDataSource(this);
        dsligaavdays.open();     
        // Final so the dialog's click listener can read it; an item index chosen in the dialog
        // maps straight back into this array.
        final String[] menuList;
        List<LigaAvailableDay> ligaAvDays = dsligaavdays.getLigaAvailableDays(LigaId);
        // Para cada valor se insertan los datos
		menuList = new String[ligaAvDays.size()];
		// One menu entry per stored available day, in the order the data source returns them.
		for (int i = 0; i< ligaAvDays.size(); i++){	        	
			menuList[i] = ligaAvDays.get(i).getAvailable_day();	        	
		}
		dsligaavdays.close();
        
        // Cabecera
		tvtitle = (TextView) findViewById(R.id.tvcabecera);
		tvtitle.setText(MenuTitle);
        
		// Texto jornada
        tvjornada = (TextView) findViewById(R.id.tvjornada_clasificacion_liga);
        tvjornada.setText(Jornada);
        
        // Configurar botón back
		ImageView ivtitol = (ImageView) findViewById(R.id.ivbackcabecera);
        ivtitol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
				
			}
		});
        
        // Expandable con los datos de clasificación
        l = (ExpandableListView) findViewById(R.id.elvexpandableclasificacion);
        
        // Web view para los playoffs
        wvPlayOffs = (WebView) findViewById(R.id.wvplayoffsclasificacion);
        // Wide viewport with overview mode opens a wide playoffs page fitted to the screen width,
        // and the zoom settings let the user enlarge it.
        wvPlayOffs.getSettings().setBuiltInZoomControls(true);
        wvPlayOffs.getSettings().setSupportZoom(true);
        wvPlayOffs.getSettings().setUseWideViewPort(true);
        wvPlayOffs.getSettings().setLoadWithOverviewMode(true);
        
        // Cargar datos en pantalla
        if (playOffsPath.length() <= 0){        	
        	cargarDatos();
        	// The adapter is built after cargarDatos because it keeps references to the lists that
        	// call creates.
        	adaptador = new miExpandableAdapter(this,grupos,hijos);
        	l.setAdapter(adaptador);            
        	
        	// Expandir todos los grupos
        	for (int numgrupos=0;numgrupos<grupos.size();numgrupos++){
        		// Every group is expanded so all team rows are visible without tapping headers.
        		l.expandGroup(numgrupos);
        	}
        	
        	// Hacer visible el listado expandible
        	l.setVisibility(View.VISIBLE);
        	
        	// Ocultar el webview
        	wvPlayOffs.setVisibility(View.GONE);
        	
        } else {
        	
        	// Oculta el listado expandible
        	l.setVisibility(View.GONE);
        	
        	// Carga la información de los playoffs
        	wvPlayOffs.loadUrl(App.URLServer + "/" + playOffsPath);
        	
        	// Hacer visible el webview
        	wvPlayOffs.setVisibility((View.VISIBLE));
        }
        
        // Alert para selección del menu de días disponibles
        AlertDialog.Builder menuAleart = new AlertDialog.Builder(this);
        menuAleart.setTitle("Seleccione jornada");
        // The chosen day goes to the task, and the day label is only updated in onPostExecute once
        // the download succeeds.
        menuAleart.setItems(menuList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            	// Seleccionada día de la lista
            	// Actualizar selección de jornada
            	Jornada = menuList[item];
            	
            	// Descargar nueva clasificación y visualizarla
            	new DescargaClasificacionTask(Jornada).execute("No");
            }
        });
        // Built once here and shown again on every tap of the matchday header.
        final AlertDialog menuDrop = menuAleart.create();
        
        // Al pulsar en el layout mostrar la alerta
        RelativeLayout rlNombreJornada = (RelativeLayout) findViewById(R.id.rlnombrejornada);
        rlNombreJornada.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				menuDrop.show();		
			}
		});	    
                
        // These fields come from BaseActivity and are filled in before popupMenuAuxiliar is called
        // at the end of onCreate.
        lBanner = (LinearLayout) findViewById(R.id.llbanner_cabecera);
        nomAnunci = "BANNER_LIGASRANKING_VC";
        
        eventoFlurry = "PageView_Ligas_Clasificaciones";
        
        flurryParams.put("NombreLiga", nombreLiga);
        
        // Invocar al método padre para generar el listado de menu.
        popupMenuAuxiliar(this);
    }
    
    
	/**
	 * Managed dialog: the Activity keeps the dialog returned for an id, so this builds the spinner
	 * on the first showDialog only. It is not cancelable, so it stays up until onPostExecute
	 * dismisses it; unknown ids get null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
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
     * Replaces grupos and hijos with new lists on every call, so any adapter holding the old lists
     * must be rebuilt, as both callers do. Example: groups "A" with 2 teams and "B" with 3 give
     * grupos ["A","B"], hijos[0] with 3 rows and hijos[1] with 4, row 0 of each being the title
     * placeholder.
     */
    private void cargarDatos(){
    	// Instanciar arraylists para los datos
    	grupos = new ArrayList<String>();
    	hijos = new ArrayList<ArrayList<ArrayList<Ranking>>>();
    	
    	// Conexión con base de datos
		RankingsDataSource dsRanking = new RankingsDataSource(this);
		dsRanking.open();
		
		// Obtener los grupos de la liga
		List<String> gruposLiga = dsRanking.getGroupRankings(LigaId,Jornada);
		Iterator<String> iter = gruposLiga.iterator();
		// Index of the current group inside hijos, kept in step with grupos.
		int contadorGrupos = 0;
		
		// Recorrer los grupos
		while (iter.hasNext()) {			
	        String grupo = iter.next();
	        
	        // Añadir grupo al listado
	        grupos.add(grupo);
	        
	        // Obtener listado de equipos por grupo y jornada
	        List<Ranking> rankings = dsRanking.getDayRankings(LigaId, Jornada, grupo);
	        Iterator<Ranking> iter2 = rankings.iterator();
	        
	        // Recorrer equipos
	        int grupoitems = 0;
	        // Placeholder for the title row; getChildView never reads it, since it fills position
	        // 0 from string resources.
	        Ranking rankingVacio = new Ranking();
	        
	        // Insertar elemento vacío para la fila de títulos
	        hijos.add(new ArrayList<ArrayList<Ranking>>());
	        hijos.get(contadorGrupos).add(new ArrayList<Ranking>());
	        hijos.get(contadorGrupos).get(grupoitems).add(rankingVacio);
	        
	        // Para cada elemento los rankings se insertan en el array de elementos hijos
	        while (iter2.hasNext()) {
	        	// Incremented before inserting so teams occupy rows 1..n, leaving row 0 for the
	        	// titles.
	        	grupoitems++;
	        	Ranking ranking = iter2.next();
	        	
	        	hijos.add(new ArrayList<ArrayList<Ranking>>());
	        	hijos.get(contadorGrupos).add(new ArrayList<Ranking>());
	        	hijos.get(contadorGrupos).get(grupoitems).add(ranking);
	        }
	        
	        contadorGrupos++;
	    }
		dsRanking.close();
    }
	
	/**
	 * The String result is "No" on failure, "" when standings were stored, or otherwise the
	 * playoffs path to load.
	 */
	private class DescargaClasificacionTask extends AsyncTask<String, Integer, String> {
		String lastDay;
		int myProgress;	
		
		/**
		 * Keeps the requested day so onPostExecute shows and stores the day that was actually
		 * downloaded.
		 */
		public DescargaClasificacionTask(String ultJornada) {
			lastDay = ultJornada;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts, which also creates
			// mProgressDialog through onCreateDialog.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			myProgress = 0;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setProgress(progress[0]);
		}
		
		@Override
		protected String doInBackground(String... args) {
			
			String descarregaOK;
			try{
				// Progress 50 is published only after a successful download; nothing else is
				// published. Every exception, RuntimeException included, becomes "No", so
				// onPostExecute always receives a string.
				descarregaOK = Descargar_Clasificacion(LigaId,lastDay);
				myProgress = 50;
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
			} catch (RuntimeException e){
				e.printStackTrace();
				descarregaOK = "No";
			}
			return descarregaOK;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, whatever the outcome.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
						
			// On failure an error toast is shown and the list, web view and day label keep their
			// previous content.
			if(result == "No"){			
				Toast.makeText(ExpandableClasificacionActivity.this, getResources().getString(R.string.errordeshttp), Toast.LENGTH_SHORT).show();
			} else
			{							
            	// Visualizar jornada
            	Jornada = lastDay;
                tvjornada.setText(Jornada);
                
            	// An empty result means fresh rankings were stored, so the list is rebuilt from
            	// the database with a new adapter over the new lists and its groups are expanded
            	// again, as in onCreate.
            	if (result.length() <= 0){
            		cargarDatos();
                	adaptador = new miExpandableAdapter(ExpandableClasificacionActivity.this,grupos,hijos);
                	l.invalidateViews();
                	l.setAdapter(adaptador);    
                	// Expandir todos los grupos
                	for (int numgrupos=0;numgrupos<grupos.size();numgrupos++){
                		l.expandGroup(numgrupos);
                	}
                	l.setVisibility(View.VISIBLE);
            		wvPlayOffs.setVisibility(View.GONE);
            	} else {
            		// Oculta el listado expandible
                	l.setVisibility(View.GONE);
                	
                	// Carga la información de los playoffs de la jornada descargada
                	playOffsPath = result;
                	wvPlayOffs.loadUrl(App.URLServer + "/" +  playOffsPath);
                	
                	// Hacer visible el webview
                	wvPlayOffs.setVisibility((View.VISIBLE));
            		
            	}
			}
		}
	}
	
	// Insertar en la base de datos todas las clasificaciones de la liga seleccionada
	private String Descargar_Clasificacion(long liga_id, String lastday) throws ClientProtocolException, IOException, JSONException,RuntimeException{
    	// Example: liga_id 7 and lastday "12" give "?leagueid=7&day=12"; lastday is appended as
    	// given.
    	String Parametros = "?leagueid=" + Long.toString(liga_id) + "&day=" + lastday;
    	// DescargarDatos is inherited; its text is parsed as a JSON object, so malformed text
    	// throws JSONException, which the task turns into "No".
    	String Datos = DescargarDatos("ranking",Parametros);
        
        // Para crear objeto Json
        JSONObject JsonObj = new JSONObject(Datos);
                
        // Nested values are read as strings and parsed again; expected shape is
        // ranking.playoffspath plus ranking.groups, an array of objects with groupname and
        // groupteams. A missing key throws JSONException.
        String sLigas = JsonObj.getString("ranking");
        JSONObject JsonObj2 = new JSONObject(sLigas);
        String sPlayOffs = JsonObj2.getString("playoffspath");
        // An empty playoffs path means the response carries group standings to store.
        if (sPlayOffs.length() <=0){
            String sGroups = JsonObj2.getString("groups");
            
            // Para crear array Json
            JSONArray arrayEntrada  = new JSONArray(sGroups);
            // With an empty groups array nothing is deleted or inserted, yet "" is still returned,
            // so the caller rebuilds the list from whatever was already stored for that day.
            if (arrayEntrada.length()>0){
            	RankingsDataSource dsRanking = new RankingsDataSource(this);
            	dsRanking.open();
            	// Borrar todos los elementos existentes
            	dsRanking.deleteRankings(liga_id, lastday);
                for(int i = 0; i < arrayEntrada.length(); i++) {              	
                	// Recorrer los grupos y sus equipos
                	JSONObject JsonGrupo = arrayEntrada.getJSONObject(i);
    	            String sEquipos = JsonGrupo.getString("groupteams");
    	            String sNombreGrupo = JsonGrupo.getString("groupname");
    	            JSONArray arrayEquipos = new JSONArray(sEquipos);
    	            for(int j = 0; j < arrayEquipos.length(); j++) {
    	            	JSONObject filaEntrada = arrayEquipos.getJSONObject(j);
    	            	
    	            	// Insertar en la base de datos
    	            	Ranking ranking = new Ranking(filaEntrada,liga_id,lastday,sNombreGrupo);
    	            	dsRanking.insertarRanking(ranking);
    	            }
                }
            	dsRanking.close();
            }
            return "";
        } else {
        	// When a playoffs path is present the database is left untouched and the path goes
        	// back to the caller.
        	return sPlayOffs;
        }
    }	
	
	// CLASS miExpandableAdapter
	/****************************************************************************************************************/
	public class miExpandableAdapter extends BaseExpandableListAdapter{
	    private ArrayList<String> groups;
	    private ArrayList<ArrayList<ArrayList<Ranking>>> children;
	    private Context context;
	 
		public miExpandableAdapter(Context context,
				ArrayList<String> groups,
				ArrayList<ArrayList<ArrayList<Ranking>>> children) {
			this.context = context;
		    this.groups = grupos;
		    this.children = children;
		    
		}
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		/**
		 * Returns the row's one-element list; getChildView reads element 0.
		 */
		@Override
		public ArrayList<Ranking> getChild(int groupPosition, int childPosition) {			
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		/**
		 * Inflates a new view on every call, ignoring convertView, because the layout depends on
		 * the position: titles at 0, a separate layout for the last team row, the usual one
		 * otherwise. A group with no teams has only row 0, which gets the title layout since that
		 * check comes first.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = null;
			LayoutInflater infalInflater = (LayoutInflater) context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if ( childPosition == 0) {
            	view = infalInflater.inflate(R.layout.clasificacion_titcolumnas, null);
            } else if(isLastChild) {
            	view = infalInflater.inflate(R.layout.detalle_clasificacion_last_row, null);
            } else {        	
            	view = infalInflater.inflate(R.layout.detalle_clasificacion, null);
            }
            
            // All three layouts must define these ids, or findViewById returns null and the
            // setText calls below throw.
            TextView tvOrden = (TextView) view.findViewById(R.id.tvdetclas_posicion);
            TextView tvNombreEquipo = (TextView) view.findViewById(R.id.tvdetclas_nombreequipo);
            TextView tvPJ = (TextView) view.findViewById(R.id.tvdetclas_partidosjugados);
            TextView tvPG = (TextView) view.findViewById(R.id.tvdetclas_partidosganados);
            TextView tvPP = (TextView) view.findViewById(R.id.tvdetclas_partidosperdidos);
            
            if ( childPosition == 0) {
            	tvOrden.setText(R.string.titclas_pos);
            	tvNombreEquipo.setText(R.string.titclas_nombreequipo);
            	tvPJ.setText(R.string.titclas_partidosjugados);
            	tvPG.setText(R.string.titclas_partidosganados);
            	tvPP.setText(R.string.titclas_partidosperdidos);
            } else {
		        Ranking hijo = getChild(groupPosition, childPosition).get(0);
		        // The position shown is the row index, so standings order comes from the order
		        // getDayRankings returned, not from a Ranking field: the third team listed shows
		        // "3".
		        tvOrden.setText(Integer.toString(childPosition));
		        tvNombreEquipo.setText(hijo.getTeam_name());	        	
		        tvPJ.setText(Integer.toString(hijo.getGames_played()));
		        tvPG.setText(Integer.toString(hijo.getGames_won()));
		        tvPP.setText(Integer.toString(hijo.getGames_lost()));
            }
	            
		    return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Includes the title row, so a group with n teams reports n+1 children.
			return children.get(groupPosition).size();
		}

		@Override
		public String getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			String group = getGroup(groupPosition);
			 
			// Group headers share one layout, so a recycled view can be reused as is.
			if (convertView == null) {
			    LayoutInflater inf = (LayoutInflater) context.getSystemService
			    (Context.LAYOUT_INFLATER_SERVICE);
			    convertView = inf.inflate(R.layout.grupo_liga, null);
			}
			
			TextView grouptxt = (TextView) convertView.findViewById(R.id.tvnombregrupo);
			grouptxt.setText(group);			  
			 
			 return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// The column-title row at position 0 cannot be selected; team rows can.
			if (childPosition != 0){
				return true;
			} else {
				return false;
			}
		}


		
	}
	/****************************************************************************************************************/
	// END CLASS miExpandableAdapter
}
