package com.renvovik.basketme.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.dao.DatosEstadisticosDataSource;
import com.renvovik.basketme.model.DatoEstadistico;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadisticasActivity extends BaseActivity 
{
	private ProgressDialog mProgressDialog;
	final int DIALOG_DOWNLOAD_PROGRESS = 0; // el progressdialog
	ListView menu;
	String campoBase = ""; 
	TextView tvtitle;
	TextView tvorden;
	private String[] menu_text = new String[100];
	List<DatoEstadistico> datosEstadisticos;
	private SparseArray<DatoEstadistico> saDatosEst = new SparseArray<DatoEstadistico>();
	Bitmap bmLiga;
	String RutaPath;
	String[] menuList;
	int menuitems;
	int orden;
	String sLigaInicial ="Liga";

	Long lLigaId;
	int iParamId;
	String sNombreEstadistica ="Estadística";
	
	/** Numero de resultados a mostrar en la lista de estadística */
	int numResultados = 20 ;
	List<String> listOrden;
	String sNombreLiga;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.estadisticas);
		Bundle extras = getIntent().getExtras();

		if(extras !=null)
		{
			sNombreEstadistica = extras.getString("ESTADISTICA_NAME");
			iParamId = extras.getInt("ESTADISTICA_PARAM_ID");			
			lLigaId	= extras.getLong("ESTADISTICA_LIGA_ID");
			sNombreLiga = extras.getString("ESTADISTICA_LIGA_NAME");
		}

		tvtitle = (TextView)findViewById(R.id.tvcabecera);
		tvtitle.setText(sNombreEstadistica);

		menu = (ListView) findViewById(R.id.lvestadisticas);
		tvorden = (TextView)findViewById(R.id.tvest_ordenpattern);
		tvorden.setText(R.string.est_orden_total);	

		// Order codes run from 1 to 3 and match the menu positions 0 to 2 plus one; the code is
		// sent to the server as ordenpattern and also used as the local lookup key.
		orden = 1;
		// Orden Total = 1
		// Orden Partido = 2
		// Orden 40min = 3
		new DescargaDatosEstadisticosTask(lLigaId,iParamId,orden,numResultados).execute("No");

		menuList = new String[3];
		menuList[0] = getResources().getString(R.string.est_orden_total);
		menuList[1] = getResources().getString(R.string.est_orden_partido);
		menuList[2] = getResources().getString(R.string.est_orden_40min);

		AlertDialog.Builder menuAleart = new AlertDialog.Builder(this);	
		menuAleart.setItems(menuList, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				tvorden.setText(menuList[item]);

				orden = item + 1;	

				// Métricas
				eventoFlurry = "PageView_Ligas_Estadisticas_Concreta";
				flurryParams.put("NombreLiga", sNombreLiga);
				flurryParams.put("Estadistica", sNombreEstadistica);
				flurryParams.put("Filtro", menuList[item]);
				metricasFlurry();
				
				new DescargaDatosEstadisticosTask(lLigaId,iParamId, orden,numResultados).execute("No");
			}
		});
		final AlertDialog menuDrop = menuAleart.create();

		RelativeLayout rlOrden = (RelativeLayout)findViewById(R.id.rlestordenpattern);
		rlOrden.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{				
				menuDrop.show();		
			}
		});	
		
		final ImageView ivtitol = (ImageView)findViewById(R.id.ivbackcabecera);
		ivtitol.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
		});

		/////////////////////////////////////////////////////////////////////
		// ** Gestión Banners
		/////////////////////////////////////////////////////////////////////
		lBanner = (LinearLayout) findViewById(R.id.llbanner_cabecera);
		nomAnunci = "BANNER_LIGASSTATPARAMS_VC";
		
		
		// Métricas
		eventoFlurry = "PageView_Ligas_Estadisticas_Concreta";
		flurryParams.put("NombreLiga", sNombreLiga);
		flurryParams.put("Estadistica", sNombreEstadistica);
		flurryParams.put("Filtro", menuList[0]);
				
		// Flurry parameters are set here, but metricasFlurry is called only when an order is
		// picked from the menu.
		popupMenuAuxiliar(this);
	}	
	
		@Override
		protected Dialog onCreateDialog(int id) 
		{
			Dialog dialog=null;
	
			switch(id) 
			{
				case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
			        mProgressDialog = new ProgressDialog(this);
			        mProgressDialog.setMessage("Descargando...");
			        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        mProgressDialog.setCancelable(false);
			        // Shown here because onPreExecute calls showDialog; the dialog cannot be
			        // cancelled, so the screen stays blocked until onPostExecute dismisses it.
			        mProgressDialog.show();
			        dialog=mProgressDialog;
			    break;
				default:
					dialog=null;
			}
	
			return dialog;
		}

	/**
	 * Metode que omple l'array de dades amb la informació obtinguda de la base de dades local
	 * @param ligaId Identificador de la lliga
	 * @param paramStatId Identificador de l'estadística del jugador
	 * @param ordenPattern Tipus d'ordenació
	 */
	private void CargarEstadisticas(long ligaId, int paramStatId, int ordenPattern, int numResults)
	{
		// Llegeix les dades de la base de dades local per omplir automàticament tota la informació de les estadistiques
		try 
		{		
			DatosEstadisticosDataSource dsdatosest = new DatosEstadisticosDataSource(this);
			dsdatosest.open();
	
			datosEstadisticos = dsdatosest.getDatosEstadisticos(ligaId, paramStatId, ordenPattern);
			Iterator<DatoEstadistico> iter = datosEstadisticos.iterator();
	
			// Restarts the row count for each load, so a shorter result replaces a longer one's
			// visible rows.
			menuitems = 0;
			RutaPath = getApplicationContext().getFilesDir().getAbsolutePath();
			bmLiga = BitmapFactory.decodeResource(getResources(), R.drawable.logo_basketme);
			
			while ((iter.hasNext())) 
			{
				DatoEstadistico datoEstadistico = iter.next();
				// menu_text has 100 slots, so a result with more than 100 records throws here; the
				// catch below then shows the no-data toast and the list keeps only the rows filled
				// so far.
				menu_text[menuitems] = datoEstadistico.getPlayer_name();
				// Rows are keyed by position from 0, which is the position getView looks up;
				// entries from an earlier load at higher positions stay in the array but are not
				// shown, because getCount limits the rows.
				saDatosEst.put(menuitems,datoEstadistico);
				menuitems++;
			}
	
			dsdatosest.close();
			
		} 
		catch (Exception e)
		{
			Log.e("EstadisticasActivity","Se ha capturado un IndexOutOfBounds");
			Toast.makeText(getApplicationContext(), R.string.nodata, Toast.LENGTH_SHORT).show();
		}
	}

	public void onBackPressed()
	{

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	/**
	 * Metode que obté la imatge corresponent a la url donada, si la imatge no està en local
	 * s'obtindrà de la url que es passa com a parametre
	 * 
     * Código 0: No se puede descargar la imagen (invalid url)
     * Código 1: La imagen ya esta descargada en local
     * Código 2: Se ha descargado la imagen correctamente
     * 
	 * @param Ruta Url de descarrega de la imatge
	 * @return Retorna un enter amb el coodi resultant de l'operació {0,1,2}
	 * @throws IOException Excepció en cas d'error de IO
	 */
	private int CarregarImatge(String Ruta) throws IOException 
	{		
		int resultat = 0;

		// Eliminar elementos de la ruta que no se utilizan y le apunto al archivo
		String nomFitxer = Ruta.replaceFirst(App.URLServer+"/","");
		nomFitxer = nomFitxer.replaceAll("/", "_");
		File file = getFileStreamPath(nomFitxer);
			
		// An existing file is never downloaded again; a failed download removes its partial file.
		if (file.exists()) 
		{ 
			// La imagen ya existe en local, no se hace nada							
			resultat = 1;
		} 
		else 
		{
			// No existe, la descargamos
			URL url;
			try 
			{
				url = new URL(Ruta);
			} 
			catch ( MalformedURLException e ) 
			{
				e.printStackTrace();
				return resultat;
			}

			InputStream input = url.openStream();
			try 
			{
				OutputStream output = openFileOutput(nomFitxer, MODE_PRIVATE);
				try 
				{
					byte[] buffer = new byte[1000];
					int bytesRead = 0;
					// read returns -1 at end of stream; a zero-byte read writes nothing and the
					// loop goes on.
					while ( (bytesRead = input.read(buffer, 0, buffer.length)) >= 0 ) 
					{
						output.write(buffer, 0, bytesRead);
					}
				} 
				finally 
				{
					output.close();
				}
			} 
			catch (IOException e)
			{
				deleteFile(nomFitxer);
				throw e;
			}
			finally 
			{
				input.close();
			}
			// Se ha descargado la imagen correctamente
			resultat = 2;
		}
		return resultat;
	}

    /**
     * Metode que descarrega les dades estadístiques, les desa a la base de dades local
     * i descarrega els logos dels equips
     * 
     * @param liga_id Identificador de la lliga
     * @param paramstat_id Identificador de l'estadística
     * @param orden_pattern Tipus d'ordenació
     * @param num_players Nombre de jugadors a obtenir
     * @return Retorna true si el resultat ha estat satisfactori
     */
    private boolean Descargar_Estadisticas(long liga_id, int paramstat_id, int orden_pattern, int num_players) throws ClientProtocolException, IOException, JSONException 
    {
        // PASO 1: Descarga los datos estadisticos JSon
        String Parametros = "?leagueid=" + Long.toString(liga_id) + "&statparamid=" + paramstat_id + "&ordenpattern=" + orden_pattern + "&numplayers=" + num_players;

        // Descargar los datos en formato JSonObject
        String Datos = DescargarDatos("statlist.php", Parametros);

        // Obtenemos la estadistica 
        // statlist
        //  "base" : Abreviatura estadística
        //	"players": []   // Lista de jugadores

        // Descomponemos el objeto statlist
        String sDatosEst = new JSONObject(Datos).getString("statlist");
        JSONObject JsonObj2 = new JSONObject(sDatosEst);
        String sDatosJugadores = JsonObj2.getString("players");
        campoBase = JsonObj2.getString("base");
        DatosEstadisticosDataSource dsDatosEst = new DatosEstadisticosDataSource(this);

        // Creamos el array
        JSONArray arrayEntrada = new JSONArray(sDatosJugadores);
        
		// Old rows for this league, stat and order are deleted only when the server returned at
		// least one player; an empty reply leaves the earlier data in place.
		if (arrayEntrada.length() > 0)
		{
			// Borrado previo de los datos de la tabla de estadisticas
			DatoEstadistico datEstABorrar = new DatoEstadistico();	
			datEstABorrar.setLiga_id(liga_id);
			datEstABorrar.setParamstat_id(paramstat_id);
			datEstABorrar.setOrden_pattern(orden_pattern);
			
			// The data source is opened only inside the non-empty branch, so with zero players
			// nothing is inserted and only the unopened instance from above is closed.
			dsDatosEst = new DatosEstadisticosDataSource(this);
			dsDatosEst.open();
			dsDatosEst.deleteDatosEstadisticos(datEstABorrar);
		}
        	        
        try
        {
            for(int i=0; i<arrayEntrada.length(); i++)
            {
                // Cargamos los datos en objetos DatoEstadistico
                JSONObject JsonJugador = arrayEntrada.getJSONObject(i);

                // Volca los datos en una objeto DatoEstadistico
                DatoEstadistico datoEstadistico = new DatoEstadistico(JsonJugador,liga_id,paramstat_id,orden_pattern,i);
                
                dsDatosEst.insertarDatoEstadistico(datoEstadistico);
                
                String rutaImagen = App.URLServer+"/"+datoEstadistico.getLogo_team();
                // Each team logo is fetched during the same background download, so rows found in
                // local files later skip the per-row logo task; a logo that fails here is left to
                // that task, and the row is stored anyway.
                try
                {
                    CarregarImatge(rutaImagen);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        finally
        {
            dsDatosEst.close();
        }
        return true;
    }

    /**
     * Clase que descarga e introduce los datos estadísticos en la tabla de estadísticas
     * 
     */
	private class DescargaDatosEstadisticosTask extends AsyncTask<String, Integer, String>
	{	
		int myProgress;	
		long ligaId;
		int paramId;
		int ordenPattern;
		int numPlayers;
	    public DescargaDatosEstadisticosTask(long ligaId,int paramId, int ordenPattern, int numPlayers) 
	    {
	    	this.ligaId 		= ligaId;
	    	this.paramId 		= paramId;
	    	this.ordenPattern 	= ordenPattern;
	    	this.numPlayers 	= numPlayers;
	    }

	    @Override
        protected void onPreExecute()
	    {
            super.onPreExecute();
            // Shows Progress Bar Dialog and then call doInBackground method  
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
            myProgress = 0;
	    }
		
		@Override
        protected void onProgressUpdate(Integer... progress)
		{
            super.onProgressUpdate(progress);  
            
            mProgressDialog.setProgress(progress[0]); // Running process in percentage wise it changes  
        }
		
	    @Override
	    protected String doInBackground(String... args) 
	    {
    		String DescarregaOK;
	    	try 
	    	{
	    		// Progress is set to 50 only when the download succeeds and is published before
	    		// returning; the spinner style ignores the value.
	    		if ( Descargar_Estadisticas(ligaId,paramId, ordenPattern, numPlayers) )
	    		{
	    			DescarregaOK = "Yes";
	    			myProgress = 50;
	    		}
	    		else
	    		{
	    			DescarregaOK = "No";
	    		}
    			publishProgress(myProgress);
	    	} 
	    	catch (ClientProtocolException e) 
	    	{
	    		e.printStackTrace();
	    		DescarregaOK = "No";
	    	} 
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    		DescarregaOK = "No";
	    	} catch (JSONException e) {
				e.printStackTrace();
				DescarregaOK = "No";
			} catch (RuntimeException e) {
				e.printStackTrace();
				DescarregaOK = "No";
			}
			return DescarregaOK;             
	    }
	 
	    @Override
	    protected void onPostExecute(String result) 
	    {
	    	// Remove Progress Dialog once it is completed and show an error message on failure
	    	dismissDialog(DIALOG_DOWNLOAD_PROGRESS); 
	    	// Both results come from string literals in doInBackground, so this identity test
	    	// matches them; a result built any other way would not compare equal.
	    	if (result == "No")
	    		Toast.makeText(EstadisticasActivity.this, getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();
	    	else 
	    	{
		    	// Carga los datos descargados en la lista
	    		CargarEstadisticas(ligaId,paramId, ordenPattern,numPlayers);
	    		// The adapter is rebuilt after every successful download, so changing the order
	    		// refreshes the whole list.
	    		menu.setAdapter(new MenuItem(EstadisticasActivity.this,R.layout.detalle_estadistica,menu_text));
	    	}
	    }   
	}

    /**
     * Clase que descarga la imagen del logo del equipo
     * 
     */
	private class DescargaLogoTask extends AsyncTask<String, Integer, Integer>
	{	
		int myProgress;	
		String RutaFoto;
		
	    public DescargaLogoTask(String RutaFoto) 
	    {
	    	this.RutaFoto = App.URLServer+"/"+ RutaFoto;
	    }

	    @Override
        protected void onPreExecute()
	    {
            super.onPreExecute();
            // Shows Progress Bar Dialog and then call doInBackground method  
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
            myProgress = 0;
	    }
		
		@Override
        protected void onProgressUpdate(Integer... progress)
		{
            super.onProgressUpdate(progress);  
            mProgressDialog.setProgress(progress[0]); // Running process in percentage wise it changes  
        }
		
	    @Override
	    protected Integer doInBackground(String... args) 
	    {
	    	int resultat = 0;
	    	try 
	    	{
	    		resultat = CarregarImatge(RutaFoto);
	    		if (resultat > 0)
	    		{
	    			myProgress = 50;
	    		}
	    		publishProgress(myProgress);
	    	} 
	    	catch (ClientProtocolException e) 
	    	{
	    		e.printStackTrace();
	    	} 
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    	} 
    		return resultat;
	    }
	 
	    @Override
	    protected void onPostExecute(Integer result) 
	    {
	    	// Remove Progress Dialog once it is completed and show an error message on failure
	    	dismissDialog(DIALOG_DOWNLOAD_PROGRESS); 
	    	// Any result code above zero, whether the file already existed or was downloaded,
	    	// counts as success.
	    	if (result == 0)
	    	{
	    		Toast.makeText(EstadisticasActivity.this, getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();
	    	}
	    }   
	}

	public class MenuItem extends ArrayAdapter<Object> 
	{

		public MenuItem(Context context, int textViewResourceId,String[] objects) 
		{
			super(context, textViewResourceId,objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call and convertView is not reused.
			View row = inflater.inflate(R.layout.detalle_estadistica, parent, false);

	        // Posición en la lista 
	        TextView tvPosicion = (TextView) row.findViewById(R.id.tvestadistica_posicion);
	        tvPosicion.setText(Integer.toString(position+1));
	    	
			// Nombre del jugador
			TextView tvNombreJugador = (TextView) row.findViewById(R.id.tvestadistica_nombrejugador);
			tvNombreJugador.setText(saDatosEst.get(position).getPlayer_name());

			// Nombre del eqipo 
			TextView tvNombreEquipo = (TextView) row.findViewById(R.id.tvestadistica_nombreequipo);
			tvNombreEquipo.setText(saDatosEst.get(position).getTeam_name());

			// Partidos jugados
			String titPartidos = getString(R.string.partidos);
			String sNumPartidos = Integer.toString(saDatosEst.get(position).getGames());
			String sPartidos = titPartidos + " " + sNumPartidos;
			SpannableString textPartidos = new SpannableString(sPartidos);
			textPartidos.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lletragrid)), 0, titPartidos.length(), 0);
			// The number span starts one character past the title, skipping the separating space.
			textPartidos.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.numeroposicion)), titPartidos.length() + 1, sPartidos.length(), 0);
			TextView tvPartidos = (TextView) row.findViewById(R.id.tvestadistica_games);
			tvPartidos.setText(textPartidos, TextView.BufferType.SPANNABLE);

			// Nombre de la estadística
			TextView tvNombreEstadistica = (TextView) row.findViewById(R.id.tvestadistica_nombreestadistica);
			tvNombreEstadistica.setText(campoBase);

			// Valor de la estadística
			TextView tvValorDato = (TextView) row.findViewById(R.id.tvestadistica_valordato);
			
			// Sustituir comas y ceros por nada
			String datoEst = saDatosEst.get(position).getDato();
			// Strips a comma followed by one or more zeros, so "12,00" shows as "12"; "12,50" is
			// left unchanged because its first digit after the comma is not zero.
			datoEst = datoEst.replaceAll("\\,0+","");
			
			tvValorDato.setText(datoEst);
		
			// Logo del equipo
			ImageView ivLogoEquipo = (ImageView) row.findViewById(R.id.ivestadistica_logoequipo);
			// Must match the naming in CarregarImatge, or every row would start a new download.
			String nomFitxerImatge = saDatosEst.get(position).getLogo_team().replaceAll("/", "_");
			if (!getFileStreamPath(nomFitxerImatge).exists())
			{
				// Descargar la imagen del logo del equipo
				new DescargaLogoTask(saDatosEst.get(position).getLogo_team()).execute("No");
				// Ponemos la imagen por defecto basketme
				ivLogoEquipo.setImageBitmap(bmLiga);
			}
			else
			{
				// Cargar la imagen del logo del equipo
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(RutaPath+"/"+nomFitxerImatge,options);
				try 
				{
					// decodeFile returns null for a file it cannot decode, and scaling that throws
					// the NullPointerException caught below, leaving the view without a logo.
					Bitmap b2 = Bitmap.createScaledBitmap(bitmap, 80, 80, false); 
					ivLogoEquipo.setImageBitmap(b2);
				}
				catch (NullPointerException e)
				{
					Log.i("EstadisticasActivity", "Error en imagen: "+nomFitxerImatge);
					e.printStackTrace();
				}
			}
			return row;
		}

		public int getCount()
		{
			// The row count is the number of records loaded by CargarEstadisticas, not the length
			// of the backing array, so the 100-slot menu_text never shows empty rows.
			return menuitems;
		}

	}			
}
