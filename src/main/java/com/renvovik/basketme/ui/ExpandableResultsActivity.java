/*
 * Shows the results of one league day as an expandable list: one group per result group and, under
 * each, time-slot header rows followed by the games in that slot. onCreate reads the league, day
 * and title from the launching intent, loads the stored rows through cargarDatos and binds them to
 * miExpandableAdapter with every group expanded. Picking another day from the dialog runs
 * DescargaResultadosTask, whose background step fetches that day's JSON from the server, replaces
 * the stored results for that league and day, and caches both teams' logos as files in the app's
 * private storage. When the task succeeds, the list is rebuilt from the database the same way as
 * on start, and the adapter reads the logos back from those files by the same naming rule.
 */
package com.renvovik.basketme.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renvovik.basketme.dao.ResultsDataSource;
import com.renvovik.basketme.model.LigaAvailableDay;
import com.renvovik.basketme.model.Result;
import com.renvovik.basketme.util.ShareHelper;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class ExpandableResultsActivity extends BaseActivity {


	/**
	 * Downloads one chosen day off the main thread and, on success, switches the screen to that
	 * day; the day comes from the constructor.
	 */
	private class DescargaResultadosTask extends AsyncTask<String, Integer, String> {

        int myProgress;
        /**
         * Day this task downloads; it is copied into Jornada only after a successful download.
         */
        String lastDay;

        public DescargaResultadosTask (String ultJornada) {
        	lastDay = ultJornada;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgress = 0;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected String doInBackground(String... args) {
        	// Starts as No, so any exception below leaves the task reporting failure; Yes is set
        	// only after Descargar_Resultados returns true.
        	String descarregaOK ="No";
        	
            try 
            {
            		// Network access, JSON parsing, database writes and logo files all happen in
            		// this call, which is why it runs in the background step rather than on the
            		// main thread.
            		if (Descargar_Resultados(LigaId, lastDay)) {
            			descarregaOK = "Yes";
            			myProgress = 50;
            		} else {
            			descarregaOK = "No";
            		}
                    this.publishProgress(myProgress);
            }
            catch (ClientProtocolException e)
            {
            	descarregaOK = "No";
            	e.printStackTrace();
            }
            catch (IOException e)
            {
            	descarregaOK = "No";
            	e.printStackTrace();
            }
            catch (JSONException e)
            {
            	descarregaOK = "No";
            	e.printStackTrace();
            }
            catch (RuntimeException e)
            {
            	descarregaOK = "No";
            	e.printStackTrace();
            }
            
            return descarregaOK;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failure only shows the error toast; the list keeps the rows already on screen.
            if (result == "No") {
                Toast.makeText(ExpandableResultsActivity.this,
                        ExpandableResultsActivity.this.getResources().getString(R.string.errordeshttp), Toast.LENGTH_SHORT).show();
            } else {
               // cargarDatos queries with Jornada, so Jornada must hold the new day before the
               // reload.
               Jornada = lastDay;
               tvjornada.setText(Jornada);
               cargarDatos();
               // cargarDatos replaces grupos and hijos with new lists, so a new adapter is built
               // over them rather than refreshing the old one.
               adaptador = new miExpandableAdapter(ExpandableResultsActivity.this, grupos, hijos);
       		   elvResultados.invalidateViews();
       		   elvResultados.setAdapter(adaptador);
       		   
       		   // Groups start collapsed in a new adapter, so each one is expanded again to show
       		   // every game.
       		   for(int numgrupos=0; numgrupos<grupos.size(); numgrupos++)
       		   	elvResultados.expandGroup(numgrupos);
            } 
        }
    }
	
	
	
	private static final String TAG = "ExpandableResultsActivity";
	
	
	String Logo;
	
	ExpandableListView elvResultados;
	

	
	String idDispositivo;
	
	SharedPreferences preferences;
	
	
	TextView tvtitle;
	TextView tvjornada;
	String MenuTitle;
	/**
	 * Day whose results are shown and queried; it starts from the intent and changes when a day is
	 * picked.
	 */
	String Jornada;
	Long LigaId;

	
	/**
	 * One entry per result group, in the order getResultGroups returns them.
	 */
	private ArrayList<String> grupos;

	/**
	 * Indexed by group, then by row; each row is a list holding one Result, either a time-slot
	 * header marker or a game, as built by cargarDatos.
	 */
	private ArrayList<ArrayList<ArrayList<Result>>> hijos;
	miExpandableAdapter adaptador;
	
	/**
	 * Absolute path of the app's private files directory, where logos are cached; set by
	 * cargarDatos and used by the adapter to open logo files.
	 */
	String RutaPath;
	
	String mensajeCompartirApp;
	String mensajeAvisoCompartirApp;
	
	String mensajeSubs;
	String mensajeUnSubs;
	
	Boolean suscritoLiga;
	
	TextView tvAvisoAct;
	

	static final int REQ_CODE = 1;


	/**
	 * Points added once each time this screen is created.
	 */
	private static final int PUNTOS_VER_RESULTADOS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		SumarPunts(PUNTOS_VER_RESULTADOS);

		
		
		setContentView(R.layout.expandable_resultados);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			MenuTitle = extras.getString("RESULTADOS_LIGA_NAMESHORT");
			// The league id arrives as a string and is parsed here; the preference key, the day
			// list and every result query use it.
			LigaId = Long.valueOf(extras.getString("RESULTADOS_LIGA_ID"));
			Jornada = extras.getString("RESULTADOS_LIGA_LASTDAY");
			Logo = extras.getString("RESULTADOS_LIGA_LOGO");
			mensajeCompartirApp = this.getResources().getString(R.string.mensajecompartirappfacebook);
			mensajeAvisoCompartirApp = this.getResources().getString(R.string.avisocompartirapp);
		}
		
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		idDispositivo = preferences.getString("IDDISPOSITIVO", "");
		
		// Subscription state is stored per league under LIGA followed by the league id, defaulting
		// to false.
		suscritoLiga = preferences.getBoolean("LIGA" + Long.toString(LigaId), false);
		
		LigaAvailableDaysDataSource dsligaavdays = new LigaAvailableDaysDataSource(this);
		dsligaavdays.open();
		// Days for which results can be chosen; their texts become the items of the day picker
		// dialog.
		final List<LigaAvailableDay> ligaAvDays = dsligaavdays.getLigaAvailableDays(LigaId);
		
		//Volcado de datos del cursor (jornadas disponibles)
		final String[] menuList = new String[ligaAvDays.size()];
		for (int i=0; i<ligaAvDays.size();i++) {
			menuList[i] = ligaAvDays.get(i).getAvailable_day();
		}
		
		//Cerrar cursor de acceso a base de datos 
		dsligaavdays.close();
		
		//Inicializar variables
		tvtitle = (TextView) findViewById(R.id.tvcabecera);
		tvtitle.setText("Resultados");
		tvjornada = (TextView) findViewById(R.id.tvjornada_resultados_liga);
		// Shows the day passed in the intent until another day is downloaded.
		tvjornada.setText(Jornada);
		
		ImageView ivtitol = (ImageView) findViewById(R.id.ivbackcabecera);
		ivtitol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// boto tornar a la pantalla anterior
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
		});
		
		elvResultados = (ExpandableListView)findViewById(R.id.elvexpandableresultados);
		// The first view comes straight from the stored rows; nothing is downloaded until a day is
		// picked.
		cargarDatos();
		adaptador = new miExpandableAdapter(this, grupos, hijos);
		elvResultados.setAdapter(adaptador);
		
		for(int numgrupos=0; numgrupos<grupos.size(); numgrupos++)
			elvResultados.expandGroup(numgrupos);
		
		AlertDialog.Builder menuAleart = new AlertDialog.Builder(this);
        menuAleart.setItems(menuList, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// Jornada is set to the picked day at once, and again in onPostExecute when the
		    	// download succeeds.
		    	Jornada = menuList[item];
		    	new DescargaResultadosTask(Jornada).execute("No");
		    }
		});
		
		final AlertDialog menuDrop = menuAleart.create();
		
		RelativeLayout rlNombreJornada = (RelativeLayout) findViewById(R.id.rlnombrejornada);
		
		rlNombreJornada.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	// Tapping the day header opens the list of available days.
		    	menuDrop.show();
		    }
		}); 
		
		
		
		// These fields are declared outside this class; they get the banner area and analytics
		// page view for this screen before popupMenuAuxiliar runs.
		lBanner = (LinearLayout) findViewById(R.id.llbanner_cabecera);
		nomAnunci = "BANNER_LIGASRESULTS_VC";
		
		eventoFlurry = "PageView_Ligas_Resultados";
		flurryParams.put("NombreLiga", MenuTitle);
		
		
		popupMenuAuxiliar(this);
			
	}
	
	
	
	
	
	// Cargar datos de los resultados desde la base de datos SQLITE
	private void cargarDatos() 
	{
		
		// Files written by openFileOutput in CarregarImatge live in this directory, so the adapter
		// can rebuild each logo's full path from it.
		RutaPath = getApplicationContext().getFilesDir().getAbsolutePath();
		
		// Fresh lists on each call, so an adapter built on the previous lists is left unchanged.
		grupos = new ArrayList<String>();
		hijos = new ArrayList<ArrayList<ArrayList<Result>>>();
		
		grupos.clear();
		hijos.clear();
		
		
		ResultsDataSource dsResults = new ResultsDataSource (this);
		try {
    		
    		
    		dsResults.open();
    		
    		// Groups of the current league and day; for each one, its games are read and flattened
    		// into rows.
    		List<String> gruposLiga = dsResults.getResultGroups(LigaId, Jornada);
    		
    		Iterator<String> iter = gruposLiga.iterator();
    		int contadorGrupos = 0;
    		while (iter.hasNext()) {
    			int grupoitems = 0;
    			String grupo = iter.next();
    			grupos.add(grupo);
    			
    			List<Result> results = dsResults.getDayResults(LigaId, Jornada, grupo);
    			
    			Iterator<Result> iter2 = results.iterator();
    			// Empty before the first game, so the first game of a group opens a header row.
    			String ultimaHora = "";
        		while (iter2.hasNext()){
        			Result result = iter2.next();
        			
        			// Fila de cabecera con fecha y hora cuando cambia el horario
        			if (!(ultimaHora.equalsIgnoreCase(result.getDate() + result.getHour())))
        			{
        			
	        			// A header is a Result whose first team name is the VacioSISI marker and
	        			// which carries only the date and hour; getChildView checks that name to
	        			// pick the header layout. Example: games at 18:00, 18:00 and 20:00 on one
	        			// date give the rows header, game, game, header, game, and grupoitems ends
	        			// at 5.
	        			Result resultVacio = new Result ();
	        			resultVacio.setTeam1name("VacioSISI");
	        			resultVacio.setDate(result.getDate());
	        			resultVacio.setHour(result.getHour());
	        			
	        			hijos.add(new ArrayList<ArrayList<Result>>());
	        			hijos.get(contadorGrupos).add(new ArrayList<Result>());
	        			hijos.get(contadorGrupos).get(grupoitems).add(resultVacio);
	        			
	    				// Date and hour are compared joined together and ignoring case, so a new
	    				// header appears when either one changes.
	    				ultimaHora = result.getDate() + result.getHour();
	    				grupoitems++;
        			}
        			
        			hijos.add (new ArrayList<ArrayList<Result>>());
    				hijos.get(contadorGrupos).add(new ArrayList<Result>());
    				// grupoitems is the index of the next row in this group, so each row goes into
    				// its own one-element list.
    				hijos.get(contadorGrupos).get(grupoitems).add(result);
    				
    				grupoitems++;
        			
        		}
        		// The group index advances in step with grupos, keeping hijos.get(contadorGrupos)
        		// aligned with the group just added.
        		contadorGrupos++;

    		}	
    		
		}
    	catch (Exception e)
    	{
    		// On any error the lists keep the rows built so far, and the user is told there is no
    		// data.
    		Log.e(TAG, "Se ha capturado un IndexOutOfBounds");
    		Toast.makeText(getApplicationContext(), R.string.nodata, Toast.LENGTH_SHORT).show();
    	}
    	finally
    	{
    		//Cerrar cursor de acceso a base de datos
    		dsResults.close();
    	}

	}
	
	
	private boolean Descargar_Resultados (long liga_id, String lastday) throws ClientProtocolException, IOException, JSONException, RuntimeException 
	{
		// For league 12 and day J5 the query string becomes ?leagueid=12&day=J5, passed to
		// DescargarDatos together with results.
		String Parametros = "?leagueid=" + Long.toString(liga_id) + "&day=" + lastday;
		String Datos = DescargarDatos("results", Parametros);
		
		JSONObject JsonObj;
		String sResults;
		
	
			JsonObj = new JSONObject(Datos);
			
			// The reply is an object whose results member lists the groups; getString returns that
			// member's JSON text, which is parsed again as an array.
			sResults = JsonObj.getString("results");
		
			// Paso 1: Crear un JSONArray
			JSONArray arrayEntrada = new JSONArray(sResults);
			
			// Stored results for this league and day are deleted only when the reply has at least
			// one group, so an empty reply keeps the old rows.
			if (arrayEntrada.length()>0) {
				
				ResultsDataSource dsResults = new ResultsDataSource(this);
				dsResults.open();
				dsResults.deleteResults(liga_id, lastday);
				
				try {
					// Paso 2: Recorrer el array de JSON
					for (int i = 0; i < arrayEntrada.length(); i++) {
						// Paso 3: Procesar cada objeto del JSONArray
						JSONObject JsonGrupo = arrayEntrada.getJSONObject(i);
						// Each group has a name and a games array; every game becomes a Result
						// tagged with the league, day and group name, the keys cargarDatos later
						// queries by.
						String sPartidos = JsonGrupo.getString("games");
						String sNombreGrupo = JsonGrupo.getString("name");
						JSONArray arrayPartidos = new JSONArray(sPartidos);
						for (int j = 0; j < arrayPartidos.length(); j++) {
							JSONObject filaEntrada = arrayPartidos.getJSONObject(j);
							Result result = new Result(filaEntrada,liga_id,lastday,sNombreGrupo);
							dsResults.insertarResult(result);
							
							// Both team logos are fetched for every game. CarregarImatge skips any
							// file already cached, so a team that plays twice is downloaded once.
							// A logo that fails to download stays empty; the game is stored anyway.
							String rutaImagen = App.URLServer+"/"+result.getTeam1logopath();
							try {
								CarregarImatge(rutaImagen);
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							rutaImagen = App.URLServer+"/"+result.getTeam2logopath();
							try {
								CarregarImatge(rutaImagen);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} finally {
					// Closed even when parsing or an insert throws midway; rows inserted before
					// the error stay stored.
					dsResults.close();
				}
				
			 }
		
		// Every failure leaves this method through an exception, which doInBackground turns into
		// No.
		return true;
	}
	
	private int CarregarImatge(String Ruta) throws IOException {
		
		String nomFitxer = Ruta.substring(Ruta.indexOf("/",7)+1).replaceAll("/","_");
		URL url;
		
		File file = getFileStreamPath(nomFitxer);
		if ( file.exists()) {
			return 1;	//La imatge ja existia al cache.
		}
		
		try {
			url = new URL(Ruta);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return 0;	//error - Ruta de la imatge malformada
		}
		
		InputStream input = url.openStream();
		try {
		   OutputStream output = openFileOutput(nomFitxer, Context.MODE_PRIVATE);
		   
		   
			try {
				byte[] buffer = new byte[1000];
				int bytesRead = 0;
				// read returns -1 at the end of the stream; a zero-length read writes nothing and
				// the loop goes on.
				while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
					output.write(buffer, 0, bytesRead);
				}
			} finally {
				// The output is closed before the catch below runs, so the partial file can then
				// be deleted.
				output.close();
			}
		  
		} catch (IOException e) {
			// A broken copy is removed, so the next call downloads the image again.
			deleteFile(nomFitxer);
			throw e;
		} finally {
		    // The network stream is closed whether the copy succeeds or fails.
		    input.close();
		}

		return 2;	//descarregada la imatge al cache satisfactoriament.
	}
	


	
	
	/**
	 * Serves grupos as group headers and the rows of hijos as children; each child is a
	 * one-element list whose single Result decides the row layout.
	 */
	public class miExpandableAdapter extends BaseExpandableListAdapter{

	    private Context context;
	    private ArrayList<String> groups;
	    private ArrayList<ArrayList<ArrayList<Result>>> children;
	    
	    

	    public miExpandableAdapter(Context context,  ArrayList<String> groups, ArrayList<ArrayList<ArrayList<Result>>> children) {
	        this.context        = context;
	        this.groups         = grupos;
	        this.children       = children;  
	    }

	    @Override
	    public boolean areAllItemsEnabled() {
	        return true;
	    }

	    
	    @Override
	    public ArrayList<Result> getChild(int groupPosition, int childPosition) {
	        // Returns the one-element row list; callers in this class take element 0.
	        return this.children.get(groupPosition).get(childPosition);
			
	    }

	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	    	return childPosition;
	    }

	    // Procedimiento que carga la vista de los hijos
	    @Override
	    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	        final LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        View v = null;
	        
	        Result hijo = getChild(groupPosition, childPosition).get(0);
	        
	        // Headers are recognised by the marker name set in cargarDatos and show the date and
	        // hour.
	        if (hijo.getTeam1name().equalsIgnoreCase("VacioSISI"))
	        {
		    	v = convertView = infalInflater.inflate(R.layout.hora_row, null);
		    	
		    	TextView tvHora = (TextView) v.findViewById(R.id.tvhora_hora);
		    	tvHora.setText(hijo.getDate()+" - "+hijo.getHour());
	        }
	        else
	        {
	        	// The last game of a time slot gets its own layout: either the group's last row,
	        	// or a row followed by a header. With rows header, game, game, header, game, rows
	        	// 2 and 4 use detalle_resultados_last_row.
	        	if (isLastChild) 
	        	{
	        		v = convertView = infalInflater.inflate(R.layout.detalle_resultados_last_row, null);
	        	}
	        	else 
	        	{
	        		
	        		// isLastChild is false here, so the row after this one exists.
	        		Result hijoSiguiente = getChild(groupPosition, childPosition+1).get(0);
	        		
	        		if (hijoSiguiente.getTeam1name().equalsIgnoreCase("VacioSISI"))
	        		{
	        			v = convertView = infalInflater.inflate(R.layout.detalle_resultados_last_row, null);
	        		}
	        		else
	        		{
	        			v = convertView = infalInflater.inflate(R.layout.detalle_resultados, null);
	        		}
	        	}
		        
		        TextView tvNombreEquipo1;
		        TextView tvNombreEquipo2;
		        TextView tvPuntosEquipo1;
		        TextView tvPuntosEquipo2;
		        
		        ImageView ivLogoEquipo1;
		        ImageView ivLogoEquipo2;
		        
		        tvNombreEquipo1 = (TextView)v.findViewById(R.id.tvdetres_nombreequipo1);
		        tvNombreEquipo2 = (TextView)v.findViewById(R.id.tvdetres_nombreequipo2);
		        tvPuntosEquipo1 = (TextView)v.findViewById(R.id.tvdetres_puntosequipo1);
		        tvPuntosEquipo2 = (TextView)v.findViewById(R.id.tvdetres_puntosequipo2);
		        
		        ivLogoEquipo1 = (ImageView)v.findViewById(R.id.ivdetres_logoequipo1);
		        ivLogoEquipo2 = (ImageView)v.findViewById(R.id.ivdetres_logoequipo2);
		        
		        tvNombreEquipo1.setText(hijo.getTeam1name());
		        tvNombreEquipo2.setText(hijo.getTeam2name());
		        tvPuntosEquipo1.setText(Integer.toString(hijo.getTeam1score()));
		        tvPuntosEquipo2.setText(Integer.toString(hijo.getTeam2score()));
		        
		        // Builds the same file name CarregarImatge used, under the files directory; when
		        // the file is missing or cannot be decoded, decodeFile returns null and the image
		        // view shows no logo.
		        String nomFitxerImatge = RutaPath+"/"+hijo.getTeam1logopath().replaceAll("/", "_");
		        
		        //Carregueu la imatge
		        Bitmap bitmap  = BitmapFactory.decodeFile(nomFitxerImatge);
			        	        	        
		        // Posar la imatge al componet
		        ivLogoEquipo1.setImageBitmap(bitmap);
		        
		        String nomFitxerImatge2 = RutaPath+"/"+hijo.getTeam2logopath().replaceAll("/", "_");
		        
		        //Carregueu la imatge
		        Bitmap bitmap2  = BitmapFactory.decodeFile(nomFitxerImatge2);
			        	        	        
		        // Posar la imatge al componet
		        ivLogoEquipo2.setImageBitmap(bitmap2);
		        
		        // Share text reads like Resultado LigaX TeamA 80 - 75 TeamB; the link points to
		        // the game's page on the server by game id.
		        final String sResultadoCompartir = "Resultado "+MenuTitle+" "+hijo.getTeam1name()+" "+hijo.getTeam1score()+" - "+hijo.getTeam2score()+ " "+hijo.getTeam2name();
		        final String sUrlFacebook = App.URLServer+"/partido.php?id="+hijo.getGameid();
		        
		        ImageView ivCompartir = (ImageView) v.findViewById(R.id.ivdetres_compartir);
		        
		        ivCompartir.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View arg0) 
		    		{
		    			
		    			// These locals shadow the fields of the same names, so the page-view event
		    			// and its parameters set in onCreate stay unchanged.
		    			String eventoFlurry = "Event_CompartirResultados";
		    			Map<String, String> flurryParams = new HashMap<String, String>();
		    			flurryParams.put("NombreGrupo", MenuTitle);
		    			flurryParams.put("Red", "desconocida");
		    			FlurryAgent.logEvent(eventoFlurry, flurryParams);
		    			ShareHelper shareHelper = new ShareHelper(ExpandableResultsActivity.this, sResultadoCompartir, sUrlFacebook, false);
		    		    shareHelper.share();
		    		}
		        });
			        
			        	        
	        }       
	        return v;
	    }


	    @Override
	    public int getChildrenCount(int groupPosition) {
	       // The row count includes the header rows, so each group shows its headers and games
	       // together.
	       return children.get(groupPosition).size();
	    }
	    
	    @Override
	    public String getGroup(int groupPosition) {
	       return  groups.get(groupPosition);
	    }

	    @Override
	    public int getGroupCount() {
	        return groups.size();
	    }

	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }

	    //View para el padre
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
	        String group = getGroup(groupPosition);

	        // A recycled group view only needs its title replaced; a new one is inflated first.
	        if (view == null)
	        {
	            LayoutInflater inf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = inf.inflate(R.layout.grupo_liga, null);
	            TextView grouptxt= (TextView) view.findViewById(R.id.tvnombregrupo);//cargamos la vista vacia a mostar en la pantalla

	            grouptxt.setText(group); //cargamos el dato en el titulo
	        }
	        else
	        {
	            TextView grouptxt= (TextView) view.findViewById(R.id.tvnombregrupo);
	            grouptxt.setText(group);
	        }
	        return view;
	    }


	    @Override
	    public boolean hasStableIds() {
	  return true;
	    }

	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	    	// Row 0 of every group is the first time header made by cargarDatos, and it is the
	    	// only row reported as not selectable.
	    	if (childPosition != 0) 
	    		return true;
	    	else
	    		return false;
	    }
	}
	
	
}
