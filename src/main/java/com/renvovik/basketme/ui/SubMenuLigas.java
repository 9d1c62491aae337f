/*
 * Shows a league sub-menu: a ViewPager of the leagues stored in the local database, plus five
 * option tiles for news, rankings, results, statistics and photo gallery. onCreate fills parallel
 * arrays and a SparseArray, all indexed by pager position, and opens the pager on the league whose
 * id arrived in the LIGA_ID extra. Tapping a tile starts an AsyncTask for the league on the
 * current page. The task shows the shared progress dialog and runs a Descargar_* method in the
 * background, which fetches JSON through the inherited DescargarDatos and stores the parsed rows
 * in the matching local table. On success the task starts the detail activity with the league's
 * data as extras; on failure it shows an error toast.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.adapters.LigaPagerLazyImageManagerAdapter;
import com.renvovik.basketme.dao.DataHelper;
import com.renvovik.basketme.dao.LigaAvailableDaysDataSource;
import com.renvovik.basketme.dao.LigasDataSource;
import com.renvovik.basketme.dao.NewsSmallDataSource;
import com.renvovik.basketme.dao.PhotoGroupsDataSource;
import com.renvovik.basketme.dao.RankingsDataSource;
import com.renvovik.basketme.dao.ResultsDataSource;
import com.renvovik.basketme.dao.StatParamsDataSource;
import com.renvovik.basketme.model.Liga;
import com.renvovik.basketme.model.LigaAvailableDay;
import com.renvovik.basketme.model.NewSmall;
import com.renvovik.basketme.model.PhotoGroups;
import com.renvovik.basketme.model.Ranking;
import com.renvovik.basketme.model.Result;
import com.renvovik.basketme.model.StatParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so all five tiles share the onClick below, which picks
 * the option by view id.
 */
public class SubMenuLigas extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "SubMenuLigas";
	/**
	 * Leagues in the order getAllLigas returns them; that order fixes each league's pager
	 * position.
	 */
	List<Liga> ligas;
	RankingsDataSource dsRanking;
	ResultsDataSource dsResults;
	
	HttpClient client;
	/**
	 * These four arrays are parallel and indexed by pager position. onCreate fills them, and only
	 * the first numLigas slots hold data.
	 */
	private String[] logosLigas;
	private String[] nombreLigas;
	private long[] ligasIds;
	private String[] nomImatges;
    int numLigas;
    /**
     * League id to open on. It stays 0 when there are no extras, and then the pager opens on
     * position 0 unless some league has id 0.
     */
    long LigaInicial;
    
    TextView tvTituloMenu;
    private ViewPager viewPager;
    PhotoGroupsDataSource dsPhotoGroups;
    
    private ProgressDialog mProgressDialog;
    
    /**
     * Single dialog id used by every download task. All tasks therefore share one dialog and the
     * mProgressDialog field.
     */
    final int DIALOG_DOWNLOAD_PROGRESS = 0; 
    
    /**
     * Placeholder labels that onCreate overwrites with localized strings. Entries 1 and 4 are
     * later sent as screen titles.
     */
    private String[] menu_text = { "1", "2", "3", "4","5" };

	/**
	 * Icons in the same order as menu_text and the tiles: news, rankings, results, statistics,
	 * gallery.
	 */
	private Integer[] menu_icon = { R.drawable.ic_noticias,R.drawable.ic_clasificaciones,R.drawable.ic_resultados,R.drawable.ic_estadisticas,R.drawable.ic_fotostudio};
    
	/**
	 * Maps pager position to its Liga; the news task reads the newsgroup id from here.
	 */
	private SparseArray<Liga> saLigas;
	    
    @SuppressWarnings("unused")
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {			
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.submenu_liga);

	    Bundle extras = getIntent().getExtras();  
	    
	    if(extras !=null)
	    {
	    	// Bundle.getLong returns 0 when the key is absent, so a missing LIGA_ID behaves like
	    	// having no extras.
	    	LigaInicial = extras.getLong("LIGA_ID");
	    }
	    
	    Resources recursos = getResources(); 	
	    
	    // menu_text must be filled before the tile labels below are set and before any task reads
	    // its titles.
	    menu_text[0]=recursos.getString(R.string.noticias); menu_text[1]=recursos.getString(R.string.clasificaciones);
	    menu_text[2]=recursos.getString(R.string.resultados); menu_text[3]=recursos.getString(R.string.estadisticas);
	    menu_text[4]=recursos.getString(R.string.galeriafotos);
	    
	    // --- Botón de atrás ---
        ImageView ivtitol = (ImageView) findViewById(R.id.ivbackcabecera); 
        // The back arrow does the same as onBackPressed: it sets the slide animation and then
        // finishes.
        ivtitol.setOnClickListener(new View.OnClickListener(){
        	      	
			@Override
			public void onClick(View view) 
			{
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}});
        // --- Fin botón de atrás
	    
	    
	    // DETERMINO LOS ICONOS Y SUS TEXTOS
	    ///////////// PRIMERA LINEA /////////////////////
	    View myLayout1 = findViewById(R.id.rlnoticias);  
	    // Every tile inflates the same child ids, so the icon and text are looked up inside each
	    // tile's own view, not through the activity.
	    ImageView imPrimer= (ImageView) myLayout1.findViewById(R.id.ivsubmenuliga_icono);
	    imPrimer.setImageResource(menu_icon[0]);
	    /////////////////////////////////////////////////
	    View myLayout2 = findViewById(R.id.rlclasificaciones); 
	    ImageView imSegon= (ImageView) myLayout2.findViewById(R.id.ivsubmenuliga_icono);
	    imSegon.setImageResource(menu_icon[1]); 
	    ////////////// SEGUNDA LINEA /////////////////
	    View myLayout3 = findViewById(R.id.rlresultados);  
	    ImageView imTercer= (ImageView) myLayout3.findViewById(R.id.ivsubmenuliga_icono);
	    imTercer.setImageResource(menu_icon[2]);
	    ////////////////////////////////////////////
	    View myLayout4 = findViewById(R.id.rlestadisticas); 
	    ImageView imQuart= (ImageView) myLayout4.findViewById(R.id.ivsubmenuliga_icono);
	    imQuart.setImageResource(menu_icon[3]);
	 ///////////// TERCERA LINEA ///////////////
	   View myLayout5 = findViewById(R.id.rlgaleria);
	    ImageView imCinque= (ImageView) myLayout5.findViewById(R.id.ivsubmenuliga_icono);
	    imCinque.setImageResource(menu_icon[4]);
	    
	   ////////////////// DETERMINAR TEXTOS /////////////
	    TextView tvPrimerT = (TextView) myLayout1.findViewById(R.id.tvinicialname);
	    tvPrimerT.setText(menu_text[0]);
	    /////////////////////////////////////////////////
	    TextView tvSegonT = (TextView) myLayout2.findViewById(R.id.tvinicialname);
	    tvSegonT.setText(menu_text[1]);
	    ///////////////////////////////////////////////
	    TextView tvTercerT = (TextView) myLayout3.findViewById(R.id.tvinicialname);
	    tvTercerT.setText(menu_text[2]);
	    ////////////////////////////////////////////
	    TextView tvQuartT = (TextView) myLayout4.findViewById(R.id.tvinicialname);
	    tvQuartT.setText(menu_text[3]);
	    /////////////////////////////////////////////
	    TextView tvCinqueT = (TextView) myLayout5.findViewById(R.id.tvinicialname);
	    tvCinqueT.setText(menu_text[4]);
	    /////////////////////////////////////////////

// **********************************************************************
// Pulsaciones sobre las opciones del submenú
// **********************************************************************

       myLayout1.setOnClickListener(this);
       myLayout2.setOnClickListener(this);
       myLayout3.setOnClickListener(this);
       myLayout4.setOnClickListener(this);
       myLayout5.setOnClickListener(this);
         
	   // Fixed capacity of 100 slots. The loop below writes one slot per league, so the stored
	   // league count must stay within it.
	   nomImatges = new String[100];
       nombreLigas = new String[100];
	   logosLigas = new String[100];
	   ligasIds = new long[100];
		
	   // Opened and closed within onCreate; the tasks open their own data sources.
	   LigasDataSource dsliga=new LigasDataSource(this);
	   dsliga.open();
	   ligas=dsliga.getAllLigas();	
	 	    
	   Iterator<Liga> iter=ligas.iterator();
	   // posicioInicial stays 0 when no league id matches LigaInicial.
	   numLigas=0; int posicioInicial=0;
	   
	   saLigas = new SparseArray<Liga>();
	   
	   while (iter.hasNext()) 
	   {		
		        Liga liga=iter.next();
		        
		        // Key equals the array index, so saLigas.get(p) and ligasIds[p] refer to the same
		        // league.
		        saLigas.put(numLigas, liga);
		        
		        ligasIds[numLigas]=liga.getId();
				// Full image URL per league, passed to the pager adapter in place of a local file.
				String nomFitxerImatge=App.URLServer+ "/"+liga.getImagepath();
				nomImatges[numLigas]=nomFitxerImatge;
				
				// Choosing the start page: if LIGA_ID is 12 and the league with id 12 is the third
				// one read, posicioInicial becomes 2.
				if (ligasIds[numLigas]==LigaInicial)
				{
					posicioInicial=numLigas;
				}
				nombreLigas[numLigas]=liga.getNameshort();
				// Slashes become underscores, the same flattening CarregarImatge applies to stored
				// file names; for example img/ligas/a.png becomes img_ligas_a.png.
				logosLigas[numLigas]=liga.getLogopath().replaceAll("/", "_");
			
				numLigas++;
			
		}
				
	    dsliga.close(); 
		 
	    tvTituloMenu = (TextView) findViewById(R.id.tvcabecera); 
	    tvTituloMenu.setText(nombreLigas[posicioInicial]);
	    
	     
		viewPager = (ViewPager) findViewById(R.id.vpLigas);
		// numLigas tells the adapter how many of the 100 slots are real pages.
		LigaPagerLazyImageManagerAdapter adapter = new LigaPagerLazyImageManagerAdapter(this,nomImatges,numLigas,nombreLigas,true);
		viewPager.setAdapter(adapter);
		// Opens on the requested league. The title above was already set from the same index, so
		// they agree from the start.
		viewPager.setCurrentItem(posicioInicial);
         
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				// onPageScrolled fires repeatedly during a swipe, with position being the page at
				// the left edge of the view, so the title follows the swipe rather than waiting
				// for onPageSelected.
				tvTituloMenu.setText(nombreLigas[position]);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Inherited BaseActivity fields for this screen, with the initial league's short name as a
		// parameter. They are set before popupMenuAuxiliar(this) is called.
		lBanner = (LinearLayout) findViewById(R.id.llbanner_cabecera);
	    
	    nomAnunci = "BANNER_LIGASINSIDE_VC";
	    eventoFlurry = "PageView_Ligas_Inside";
	    flurryParams.put("NombreLiga", nombreLigas[posicioInicial]);
	          

	   popupMenuAuxiliar(this);
	   

	}
    
    @Override
    protected Dialog onCreateDialog(int id) { 
    
    	// Activity calls this once per id and reuses the result on later showDialog calls until
    	// removeDialog discards it. Ids other than 0 get null.
    	Dialog dialog = null;
    	
    	switch (id) { 
    	    case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0 
    	    	// mProgressDialog is the field every task's onProgressUpdate writes to. It is
    	    	// reassigned only when this method rebuilds the dialog.
    	    	mProgressDialog = new ProgressDialog(this); 
    	    	mProgressDialog.setMessage("Descargando..."); 
    	    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
    	    	mProgressDialog.setCancelable(false); 
    	    	mProgressDialog.show(); 
    	    	dialog = mProgressDialog; 
    	    	
    	    	break; 
    	    default: 
    	    	
    	}
    return dialog;
}
    
    
	@Override
	public void onClick(View vistaPulsada) {
	
		// The position is captured at tap time. Each task keeps it, so swiping during a download
		// does not change which league is fetched.
		int posicion=viewPager.getCurrentItem();
		
		switch(vistaPulsada.getId()){
		
		case R.id.rlnoticias: // NOTICIAS
	        // The "No" argument is passed to every task, but no doInBackground reads its args.
	        new DescargaNoticiasTask(posicion).execute("No");
	        
			break;
			
		case R.id.rlclasificaciones: // CLASIFICACIONES
		    new DescargaClasificacionTask(posicion).execute("No");
			break;
			
		case R.id.rlresultados: // RESULTADOS
			 new DescargaResultadosTask(posicion).execute("No");
			break;
			
		case R.id.rlestadisticas: // ESTADISTICAS
			 new DescargaEstadisticasTask(posicion).execute("No");
			break;
			
		case R.id.rlgaleria: // Galería de fotos
			new DescargaPhotoGroupsTask(posicion).execute("No");
			break;
		}
		
	}
	 
	
	
	@Override
	public void onBackPressed(){  
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
	


	/**
	 * Downloads the latest ranking for a league. The constructor runs on the UI thread, looks up
	 * the league and its available days, and leaves both data sources open until onPostExecute
	 * closes them.
	 */
	private class DescargaClasificacionTask extends AsyncTask<String, Integer, String> 
	{
	   String lastDay;
	   List<LigaAvailableDay> ligaAvDays;
	   LigasDataSource dsliga;
	   LigaAvailableDaysDataSource dsligaavdays;
	   Liga liga;
	   int myProgress;
	    
	   /**
	    * Any exception in this lookup is caught here, so the task still executes; doInBackground
	    * then sees a null lastDay or a null liga.
	    */
	   public DescargaClasificacionTask(int posicion) 
	   {
	       try
	       {
	            dsliga=new LigasDataSource(SubMenuLigas.this);
	            dsliga.open();
	            liga=dsliga.getLiga(ligasIds[posicion]);

	            dsligaavdays = new LigaAvailableDaysDataSource(SubMenuLigas.this);
	         	dsligaavdays.open();
	         	ligaAvDays = dsligaavdays.getLigaAvailableDays(liga.getId());
	         	// lastDay is the last entry of the available-days list, taken as the most recent
	         	// day. An empty list throws here; the catch shows a toast, and with lastDay null
	         	// doInBackground reports "No" without downloading.
	         	lastDay= ligaAvDays.get(ligaAvDays.size()-1).getAvailable_day();	
	       }  
	       catch(Exception e)
	       {
	    	   // The log text names IndexOutOfBounds, but the catch takes every Exception from the
	    	   // lookups above.
	    	   Log.e(TAG, "Se ha capturado un IndexOutOfBounds");
	           Toast.makeText(getApplicationContext(),getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
	       }
	   }

	   @Override
	   protected void onPreExecute() {
	       super.onPreExecute();
	       // Shown before doInBackground starts. Each outcome reaches onPostExecute, which
	       // dismisses it.
	       showDialog(DIALOG_DOWNLOAD_PROGRESS); 
	       myProgress=0;
	      }

	      @Override
	      protected void onProgressUpdate(Integer... progress) {
	          super.onProgressUpdate(progress);
	          
	          // Uses the dialog built by onCreateDialog, which showDialog guarantees exists by
	          // this point.
	          mProgressDialog.setProgress(progress[0]);
	      }
	
	  @Override
	  protected String doInBackground(String... args) 
	   {       
	      String descarregaOK= "";
	        
	      try 
	      {
	    	 // The result is "No", the non-empty playoffs path, or "" when the rankings were
	    	 // stored locally.
	    	 descarregaOK= lastDay==null ? "No" : Descargar_Clasificacion(liga.getId(),lastDay);
	         // Progress is published only after the download returns; any exception skips it.
	         myProgress=50; publishProgress(myProgress);  
	      }
	      catch (ClientProtocolException e) {
	          e.printStackTrace();
	          descarregaOK= "No";
	          } catch (IOException e) {
	          e.printStackTrace();
	          descarregaOK= "No";
	          } catch (JSONException e) {
	          e.printStackTrace();
	          descarregaOK= "No";
	          } catch (RuntimeException e) {
	          e.printStackTrace();
	          descarregaOK= "No";
	               }
	   
	      return descarregaOK;
	      }

	   @Override
	   protected void onPostExecute(String result) 
	   {
		   dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		   // The data sources opened in the constructor are closed on both paths.
		   dsliga.close(); dsligaavdays.close();
		
		   // The test is by identity with the "No" literal that doInBackground returns. The
		   // playoffs path or "" fails it and opens the ranking screen.
		   if (result=="No")
		   {
			   Toast.makeText(SubMenuLigas.this,getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();    
		   }  
		   else
		   {
		       Intent intent = new Intent(getBaseContext(),ExpandableClasificacionActivity.class);
			   intent.putExtra("CLASIFICACION_LIGA_ID", liga.getId());
			   intent.putExtra("CLASIFICACION_LIGA_LASTDAY", lastDay);
			   intent.putExtra("CLASIFICACION_LIGA_LOGO", liga.getLogopath());
			   intent.putExtra("CLASIFICACION_LIGA_NAMESHORT",liga.getNameshort());
			   // Carries the playoffs path, or "" when the group rankings were written to the
			   // database instead.
			   intent.putExtra("CLASIFICACION_LIGA_PLAYOFFSPATH",result);
	           intent.putExtra("CLASIFICACION_LIGA_TITLE", menu_text[1]);
			   
			   startActivity(intent);
		    }
      }
	}
	

	
	// Devuelve la ruta de playoffs si la hay; si no, guarda la clasificación por grupos y devuelve ""
	private String Descargar_Clasificacion(long liga_id,String lastday) throws ClientProtocolException, IOException, JSONException, RuntimeException 
	{
		   String Datos;
	
	 	   // Example: league 7 and day 12 give ?leagueid=7&day=12. The day string is concatenated
	 	   // as it is.
	 	   String Parametros = "?leagueid="+Long.toString(liga_id) + "&day=" + lastday;
		   
		   Datos= DescargarDatos("ranking", Parametros);
		   
		   // The response nests an object under "ranking". getString returns its JSON text, which
		   // is parsed again below.
		   JSONObject JsonObj1 = new JSONObject(Datos);  
		
	       String sLigas=JsonObj1.getString("ranking");
	       
	       JSONObject JsonObj2 = new JSONObject(sLigas);
		
		   String sPlayOffs=JsonObj2.getString("playoffspath");
	       // With a playoffs path, the method returns before touching the database, so stored
	       // rankings stay as they were.
	       if (sPlayOffs.length() > 0) return sPlayOffs;

	       String sGroups=JsonObj2.getString("groups");
	       JSONArray arrayEntrada=new JSONArray(sGroups); 
		    
	       // An empty groups array deletes nothing, so earlier rankings for this league and day
	       // remain.
	       if (arrayEntrada.length() > 0)
	       {	
	 	      // creación de la DataSource *****************************************************
	           dsRanking=new RankingsDataSource(this);
	 		   dsRanking.open();
	 		   // Clearing this league and day first keeps a repeated download from duplicating
	 		   // rows.
	 		   dsRanking.deleteRankings(liga_id, lastday);
	 		// **********************************************************
	 		   for (int i=0;i<arrayEntrada.length();i++)
			   {
	 			  JSONObject JsonGrupo = arrayEntrada.getJSONObject(i);
				
	 			  String sEquipos=JsonGrupo.getString("groupteams");
	 			  String sNombreGrupo=JsonGrupo.getString("groupname");
	 			  
	 			  JSONArray arrayEquipos=new JSONArray(sEquipos);
				
	 			  for (int j=0;j<arrayEquipos.length();j++)
			      {
	 				  JSONObject filaEntrada = arrayEquipos.getJSONObject(j);
				
	 				  // Each team row becomes one Ranking tagged with league, day and group name.
	 				  // Two groups of four teams insert eight rows.
	 				  Ranking ranking=new Ranking(filaEntrada,liga_id,lastday,sNombreGrupo);
				
	 				  dsRanking.insertarRanking(ranking);
			      }
					
			   }
	 		   dsRanking.close();
          }
		   
		   return "";
  }
	
	/**
	 * Same flow as the ranking task, but doInBackground reduces the result to "Yes" or "No" and
	 * the screen opened is the results one.
	 */
	private class DescargaResultadosTask extends AsyncTask<String, Integer, String> 
	{
	     String lastDay;
	     List<LigaAvailableDay> ligaAvDays;
	     LigaAvailableDaysDataSource dsligaavdays;
	     LigasDataSource dsliga;
	     Liga liga;
	     int myProgress;
	    
	      public DescargaResultadosTask(int posicion) 
	      {
	         try
	         {
	             dsliga=new LigasDataSource(SubMenuLigas.this);
	             dsliga.open();
	             liga=dsliga.getLiga(ligasIds[posicion]);	
	             		
	             dsligaavdays =new LigaAvailableDaysDataSource(SubMenuLigas.this);
	             dsligaavdays.open();
	             ligaAvDays = dsligaavdays.getLigaAvailableDays(liga.getId()); 
	             // The last available day is used. An empty list throws and leaves lastDay null.
	             lastDay=ligaAvDays.get(ligaAvDays.size()-1).getAvailable_day();	
	    	 }  
	    	 catch(Exception e)
	    	 {
	    		 Log.e(TAG, "Se ha capturado un IndexOutOfBounds");
	    	     Toast.makeText(getApplicationContext(),getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
	    	 }
	      }

	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          showDialog(DIALOG_DOWNLOAD_PROGRESS); 
	          myProgress=0;
	      }

	      @Override
	      protected void onProgressUpdate(Integer... progress) {
	          super.onProgressUpdate(progress);
	          
	          mProgressDialog.setProgress(progress[0]);
	      }
	
	      @Override
	      protected String doInBackground(String... args) 
	      {
	          boolean descarregaOK= false;
	        
	          try 
	          {
	             // A league without available days leaves lastDay null: nothing to download.
	             descarregaOK= lastDay!=null && Descargar_Resultados(liga.getId(),lastDay);
	             myProgress=50; publishProgress(myProgress);     
	               
	           } catch (ClientProtocolException e) {
	             e.printStackTrace();
	             descarregaOK= false;
	            } catch (IOException e) {
	             e.printStackTrace();
	             descarregaOK= false;
	            } catch (JSONException e) {
	             e.printStackTrace();
	             descarregaOK= false;
	            } catch (RuntimeException e) {
	             e.printStackTrace();
	             descarregaOK= false;
	            }
	   
	            return (descarregaOK ? "Yes":"No");
	      }

	      @Override
	      protected void onPostExecute(String result) 
	      {
	           
		  	dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		  	dsliga.close();
		  	dsligaavdays.close();
		  	   
		  	if (result=="No")
		  	{
		  		Toast.makeText(SubMenuLigas.this,getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();    
		  	}  
		  	else
		  	{
		  	    Intent intent = new Intent(getBaseContext(), ExpandableResultsActivity.class);
		  		// The league id is put as a String here, while the other tasks put it as a long.
		  		intent.putExtra("RESULTADOS_LIGA_ID", Long.toString(liga.getId()));
		  		intent.putExtra("RESULTADOS_LIGA_LASTDAY", lastDay);
		  		intent.putExtra("RESULTADOS_LIGA_LOGO", liga.getLogopath());
		  		intent.putExtra("RESULTADOS_LIGA_NAMESHORT",liga.getNameshort());
			   
		  		startActivity(intent);
		  	}
	      }
	   }
	

	   /**
	    * Stores the games of one league day and fetches both team logos for each game. It returns
	    * true whenever it finishes; every failure leaves as an exception.
	    */
	   private boolean Descargar_Resultados(long liga_id,String lastday) throws ClientProtocolException, IOException, JSONException, RuntimeException 
	   {
		 
	     	  String Datos;
	    		  
	    	  String Parametros = "?leagueid="+Long.toString(liga_id) + "&day=" + lastday;

    		  // The response holds a "results" array of groups, each with a "name" and a "games"
    		  // array.
    		  Datos= DescargarDatos("results", Parametros);
    		   
    		  JSONObject JsonObj1 = new JSONObject(Datos);  
    		
    	      String sResults=JsonObj1.getString("results");
    	   
    	      JSONArray arrayEntrada=new JSONArray(sResults); 
    		    
    	      // An empty results array deletes nothing, so the previously stored games for this
    	      // day stay.
    	      if (arrayEntrada.length() > 0)
    	      {	    	  
    	   		// creación de la DataSource *****************************************************
    	   	    dsResults= new ResultsDataSource(this);
    	   		dsResults.open(); 
    	   		// Old rows for this league and day are removed before inserting, as with rankings.
    	   		dsResults.deleteResults(liga_id,lastday);
    		   // *******************************************
    	   	
    	   		 
    	      try
    	      {
    		   for (int i=0;i<arrayEntrada.length();i++)
    		   {
    			  JSONObject JsonGrupo = arrayEntrada.getJSONObject(i);
    			
    			  String sPartidos=JsonGrupo.getString("games");
    			  String sNombreGrupo=JsonGrupo.getString("name");
    			  
    			  JSONArray arrayPartidos=new JSONArray(sPartidos);
    			
    			  for (int j=0;j<arrayPartidos.length();j++)
    		      {
    			   	  JSONObject filaEntrada = arrayPartidos.getJSONObject(j);
    				  // Each game row carries the league, day and group name, like Ranking rows.
    				  Result result=new Result(filaEntrada,liga_id,lastday,sNombreGrupo);
    				  
    				  dsResults.insertarResult(result);
    					// *******************************************************************************	
    					// CARREGAR IMATGES DE LOGOS D'ELS EQUIPS 
    					// A logo that fails to download stays empty; the game is stored anyway.
    						  
    				  String rutaImagen = App.URLServer +"/"+ result.getTeam1logopath(); 		// el logo del equipo 1
    				  // The return code of CarregarImatge is ignored; 0, 1 and 2 all continue with
    				  // the next logo.
    				  try {
    					  CarregarImatge(rutaImagen);
    				  } catch (IOException e) {
    					  e.printStackTrace();
    				  }
      			
      				  rutaImagen = App.URLServer +"/"+ result.getTeam2logopath(); 		// el logo del equipo 2
    				  try {
    					  CarregarImatge(rutaImagen);
    				  } catch (IOException e) {
    					  e.printStackTrace();
    				  }
      				  }
    				
    		      }
    	      }
    	      finally
    	      {
    		   // The finally block closes the data source even when a JSON error stops the loop
    		   // partway, after some games were already inserted.
    		   dsResults.close();
    	      }

    	     }
    		   
    		   return true;
	
	    }
	
	     // Devuelve 1 si la imagen ya estaba guardada, 2 si se ha descargado y 0 si la URL no es válida
	     private int CarregarImatge(String Ruta) throws IOException
         {
        	 // Obtenemos el nombre del fichero:
        	 // la ruta que sigue al servidor, cambiando las / por _
	         String nomFitxer=Ruta.substring(Ruta.indexOf("/", 7)+1).replaceAll("/", "_");
        	 
        	 // Ahora con el objeto File miramos si existe el fichero en el directorio del fichero de datos.
        	 File file = getFileStreamPath(nomFitxer);
        	 
        	 // Si existe no lo bajamos. y devolvemos el código correspondiente
        	 if (file.exists())
        	 {
        		 return 1;
        	 }
        	 else
        	 {
                 URL url;
                 try {
                     url = new URL(Ruta);
                 } catch (MalformedURLException e) {
                     e.printStackTrace();
                     // No file is created for a malformed URL.
                     return 0;
                 }
                 // A failure to open the stream propagates as IOException to the caller.
                 InputStream input = url.openStream();
         
                 try {
                     // If the copy fails partway, the partial file is removed, so the exists check
                     // above never takes it as already downloaded.
                     OutputStream output = openFileOutput(nomFitxer, MODE_PRIVATE);
                     try {
                         // read returns -1 only at end of stream, so the loop ends there. A read
                         // of 0 bytes writes nothing and continues.
                         byte[] buffer = new byte[1000];
                         int bytesRead = 0;
                         while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                             output.write(buffer, 0, bytesRead);
                         }
                     } finally {
                         // The output is closed before the catch below can delete the file, and
                         // the input is closed last by the outer finally block.
                         output.close();
                     }
                 } catch (IOException e) {
                     deleteFile(nomFitxer);
                     throw e;
                 } finally {
                     input.close();
                }
        		 // Reached only when the whole stream was copied without an IOException.
        		 return 2;
        	 }
    }	
	
	
	
     /**
      * Fetches a league's photo groups. The constructor closes its data source at once. If the
      * lookup failed, liga stays null, and doInBackground then throws a NullPointerException,
      * caught as a RuntimeException, which yields "No".
      */
     private class DescargaPhotoGroupsTask extends AsyncTask<String, Integer, String> 
 	 {
 	        LigasDataSource dsliga;
 	        Liga liga;
 	        int myProgress;
 	  
 		    public DescargaPhotoGroupsTask(int posicion) 
 		    {
 		        try
 		        {
 		            dsliga=new LigasDataSource(SubMenuLigas.this);
 		            dsliga.open();
 		            liga=dsliga.getLiga(ligasIds[posicion]);		
 		            dsliga.close();
 		    	 }  
 		    	 catch(Exception e)
 		    	 {
 		    		 Log.e(TAG, "Se ha capturado un IndexOutOfBounds");
 		    	     Toast.makeText(getApplicationContext(),getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
 		    	 }
 		    }

 		    @Override
 		    protected void onPreExecute() {
 		        super.onPreExecute();
 		        showDialog(DIALOG_DOWNLOAD_PROGRESS); 
 		        myProgress=0;
 		    }

 		    @Override
 		    protected void onProgressUpdate(Integer... progress) {
 		        super.onProgressUpdate(progress);
 		        mProgressDialog.setProgress(progress[0]);
 		    }
 		    
 		   @Override
 		   protected String doInBackground(String... args) 
 		   {
 		       boolean descarregaOK= false;
 		        
 		       try 
 		       {
 		        
 		          // Descargar_PhotoGroups returns true or throws, so descarregaOK is false only
 		          // through a catch.
 		          descarregaOK=Descargar_PhotoGroups(liga.getId());
 		          myProgress=50; publishProgress(myProgress);      

 		  	     } catch (ClientProtocolException e) {
 		          e.printStackTrace();
 		          descarregaOK= false;
 		         } catch (IOException e) {
 		             e.printStackTrace();
 		             descarregaOK= false;
 		        } catch (JSONException e) {
 		             e.printStackTrace();
 		             descarregaOK= false;
 		        } catch (RuntimeException e) {
 		                e.printStackTrace();
 		                descarregaOK= false;
 		        }
 		   
 		      return (descarregaOK ? "Yes":"No");
 		}

 		@Override
 		protected void onPostExecute(String result) 
 		{
 	    
 			// No data sources are left open by this task, so dismissing the dialog is the only
 			// cleanup.
 			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);	   
 			  
 			if (result=="No")
 			{
 				Toast.makeText(SubMenuLigas.this,getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();    
 			}  
 			else
 			{
 				Intent intent = new Intent(getBaseContext(),ListaPhotoGroupsSCMActivity.class);
 			    intent.putExtra("PHOTOGROUP_LIGA_ID", liga.getId());
 			    intent.putExtra("PHOTOGROUP_LIGA_LOGO", liga.getLogopath());
 			    intent.putExtra("PHOTOGROUP_LIGA_NAMESHORT",liga.getNameshort());
 			    // menu_text[4] is the localized gallery label set in onCreate.
 			    intent.putExtra("PHOTOGROUP_LIGA_TITLE",menu_text[4]);
 			    
 			    startActivity(intent);
 			}
 	    }
 	}

   
   /**
    * The query key is groupid, but its value is the league id.
    */
   private boolean Descargar_PhotoGroups(long liga_id) throws ClientProtocolException, IOException, JSONException, RuntimeException 
   {
	
 	  String Datos;
 	  
 	  String Parametros = "?groupid="+Long.toString(liga_id);

      // The response holds a "photogroups" array with one object per group.
      Datos= DescargarDatos("photo-groups", Parametros);
   		    
 	 
      JSONObject JsonObj1 = new JSONObject(Datos);  

      
      String sPhotoGroups=JsonObj1.getString("photogroups");
   
      JSONArray arrayEntrada=new JSONArray(sPhotoGroups); 
	    
      if (arrayEntrada.length() > 0)
      {	
   		   // creación de la DataSource *****************************************************
           dsPhotoGroups= new PhotoGroupsDataSource(this);
   		   dsPhotoGroups.open();
   		   
   		   // All of this league's groups are deleted, not just one day's, because photo groups are
   		   // not split by day.
   		   dsPhotoGroups.deleteAllLigaPhotoGroups(liga_id);
   		  
   		   for (int i=0;i<arrayEntrada.length();i++)
   		   {
   			  JSONObject JsonPhotoGroup = arrayEntrada.getJSONObject(i); 			
    		      
   			  PhotoGroups photoGroup=new PhotoGroups(JsonPhotoGroup,liga_id);

   			  // The array index i is passed with each group, so each insert gets the group's place
   			  // in the server response.
   			  dsPhotoGroups.insertarPhotoGroup(photoGroup,i);
   			
   		   }
	   
   		   dsPhotoGroups.close();
	   
   	   }
   
       return true; 
		
   }
   
   
 /**
  * Downloads statistic parameters. It keeps only the tap position; the id, logo and name are read
  * from the arrays when needed.
  */
 private class DescargaEstadisticasTask extends AsyncTask<String, Integer, String> 
  {
	
     int myProgress; int posicion;

     public DescargaEstadisticasTask(int p) 
     {
          posicion=p;
          
     }

     @Override
     protected void onPreExecute() {
          super.onPreExecute();
          showDialog(DIALOG_DOWNLOAD_PROGRESS); 
          myProgress=0;
     }

     @Override
     protected void onProgressUpdate(Integer... progress) {
          super.onProgressUpdate(progress);
          mProgressDialog.setProgress(progress[0]);
     }
     
    
     
    @Override
    protected String doInBackground(String... args) 
    {

        boolean descarregaOK= false;
        
        try 
        {
            // Descargar_StatParams returns true whenever it does not throw, so myProgress stays 0
            // only on an exception path.
            if(Descargar_StatParams(ligasIds[posicion]))
            {
               descarregaOK = true;
               myProgress=50;
            }

            publishProgress(myProgress);      
  		   
  	     } catch (ClientProtocolException e) {
  	          e.printStackTrace();
  	          descarregaOK= false;
  	         } catch (IOException e) {
  	             e.printStackTrace();
  	             descarregaOK= false;
  	        } catch (JSONException e) {
  	             e.printStackTrace();
  	             descarregaOK= false;
  	        } catch (RuntimeException e) {
  	                e.printStackTrace();
  	                descarregaOK= false;
  	        }
  	        
       return (descarregaOK ? "Yes":"No");
    }

     
  	@Override
	protected void onPostExecute(String result) {
	    
     	dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
       	
     	if (result=="No")
     	{
     		Toast.makeText(SubMenuLigas.this,getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();    
     	}  
     	else
     	{
     		Intent intent = new Intent(getBaseContext(),TiposEstadisticasActivity.class);
     	    // The id and logo come from the position captured at tap time, while the name two
     	    // lines below is read from the page shown when the download finishes.
     	    intent.putExtra("STATPARAM_LIGA_ID", ligasIds[posicion]);
     	    intent.putExtra("STATPARAM_LIGA_TITLE",getResources().getString(R.string.estadisticasin));
     	    intent.putExtra("STATPARAM_LOGO_LIGA", logosLigas[posicion]);
     	 
     	    intent.putExtra("STATPARAM_LIGA_NAME",nombreLigas[viewPager.getCurrentItem()]);
     				  
     	    startActivity(intent);
     	}

  	}
 }

		

 /**
  * Replaces this league's stored statistic parameters with those in the response. An empty
  * response array leaves them unchanged.
  */
 private boolean Descargar_StatParams(long liga_id) throws ClientProtocolException, IOException, JSONException, RuntimeException 
 {
	
	String Datos;
	
    String Parametros = "?leagueid="+Long.toString(liga_id);
   
   // This endpoint name carries a .php suffix, unlike the others passed to DescargarDatos.
   Datos= DescargarDatos("statparams.php", Parametros);
   
   JSONObject JsonObj1 = new JSONObject(Datos);                                         
   
   String sStatParams=JsonObj1.getString("statparams");
   
   
   JSONArray arrayEntrada=new JSONArray(sStatParams); 
    
   if (arrayEntrada.length() > 0)
   {	
		// creación de la DataSource *****************************************************
        StatParamsDataSource dsstatparams=new StatParamsDataSource(this);
		dsstatparams.open();
		   
		// Deleted only after a non-empty array has arrived, so a failed or empty download keeps
		// the old parameters.
		dsstatparams.deleteAllLigaStatParams(liga_id);
		  		
	    for (int i=0;i<arrayEntrada.length();i++)
	    {
		   JSONObject JsonStatParams = arrayEntrada.getJSONObject(i); 			
 		      
		   StatParam statParam=new StatParam(JsonStatParams,liga_id);
	  
		   dsstatparams.insertarStatParam(statParam);
		   			   
	    }
   
	   dsstatparams.close();
   }
  	
    return true; 
	
}		


/**
 * Downloads the first page of a league's news list and opens the news list screen.
 */
private class DescargaNoticiasTask extends AsyncTask<String, Integer, String> 
{


  long lastNewId;
  int myProgress; int posicion;

  public DescargaNoticiasTask(int p) 
  {
     
     posicion=p;
     // lastNewId is never changed after this, so Descargar_Noticias always omits lastid and 0 is
     // sent on as LISTANOTICIAS_LASTNEW_ID.
     lastNewId=0;
  		    
  }

  @Override
  protected void onPreExecute() {
      super.onPreExecute();
      showDialog(DIALOG_DOWNLOAD_PROGRESS); 
      myProgress=0;
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
      super.onProgressUpdate(progress);
      mProgressDialog.setProgress(progress[0]);
  }
  
 
  
 @Override
 protected String doInBackground(String... args) { 

	 boolean descarregaOK= false;
     
     try 
     {
         // The position, not the id, is passed; Descargar_Noticias reads the newsgroup id through
         // saLigas.
         if(Descargar_Noticias(posicion,lastNewId))
         {
            descarregaOK = true;
            myProgress=50;
         }

         publishProgress(myProgress);      
	  
	} catch (ClientProtocolException e) {
      e.printStackTrace();
      descarregaOK= false;
     } catch (IOException e) {
         e.printStackTrace();
         descarregaOK= false;
    } catch (JSONException e) {
         e.printStackTrace();
         descarregaOK= false;
    } catch (RuntimeException e) {
            e.printStackTrace();
            descarregaOK= false;
    }
    
   return (descarregaOK ? "Yes":"No");
}

  
	@Override
 protected void onPostExecute(String result) {
     
  	// removeDialog discards the dialog, so the next showDialog rebuilds it through onCreateDialog
  	// and reassigns mProgressDialog. The other tasks only dismiss it and reuse it.
  	removeDialog(DIALOG_DOWNLOAD_PROGRESS); 
    	
  	if (result=="No")
  	{
  		Toast.makeText(SubMenuLigas.this,getResources().getString(R.string.errordeshttp),Toast.LENGTH_SHORT).show();    
  	}  
  	else
  	{
	    Intent intent = new Intent(getBaseContext(),ListaNoticiasSCMActivity.class);
       	intent.putExtra("LISTANOTICIAS_LIGA_ID", ligasIds[posicion]);
       	intent.putExtra("LISTANOTICIAS_LIGA_NAME",nombreLigas[posicion]);
       	intent.putExtra("LISTANOTICIAS_LOGO_LIGA", logosLigas[posicion]);
       	// Same newsgroup id that Descargar_Noticias queried and stored the rows under.
       	intent.putExtra("LISTANOTICIAS_NEWSGROUP_ID",saLigas.get(posicion).getNewsgroupid());
      	intent.putExtra("LISTANOTICIAS_LASTNEW_ID", lastNewId);
      	intent.putExtra("LISTANOTICIAS_SECCION", "Ligas");
      	
      	
       	startActivity(intent);
       		  
  	}

  }

}
 
    /**
     * Builds the news-list query for the league at posicion, parses the nested response and stores
     * each news item. It returns true whenever it finishes; errors leave as exceptions.
     */
    private boolean Descargar_Noticias(int posicion, long lastNew_Id) throws ClientProtocolException, IOException, JSONException, RuntimeException 
    {
 	
     	  String Datos;
     	
 		  // Example: newsgroup 3 with lastNew_Id 0 gives ?newsgroupid=3 followed by &ammount= and
 		  // the value of DataHelper.CANTIDAD_NOTICIAS.
 		  String Parametros = "?newsgroupid="+saLigas.get(posicion).getNewsgroupid();

 		  // Only a positive id adds lastid; 0 or a negative value requests from the start.
 		  if (lastNew_Id>0) 
 		  { 
 			 Parametros=Parametros + "&lastid="+ lastNew_Id; 
 		  }

 		  Parametros=Parametros +"&ammount="+DataHelper.CANTIDAD_NOTICIAS;
 		  
 		  Datos= DescargarDatos("news-list", Parametros);
   		    
 		   
   		  JSONObject JsonObj1 = new JSONObject(Datos);  
   		
   		  // Two nested levels: "newslist" holds an object whose "news" entry is the array of
   		  // items.
   		  String sDatos2=JsonObj1.getString("newslist");
   		  
   		  JSONObject JsonObj2 = new JSONObject(sDatos2);
         
   		  String sNoticias=JsonObj2.getString("news");
		 
  
   	      JSONArray arrayEntrada=new JSONArray(sNoticias); 
   		    
   	      // Unlike the other Descargar_* methods, nothing is deleted before inserting.
   	      if (arrayEntrada.length() > 0)
   	      {	
   	   		// creación de la DataSource *****************************************************
   	        NewsSmallDataSource dsnewssmall=new NewsSmallDataSource(this);
   	   		dsnewssmall.open();
   	   	
   	   		 
   		   for (int i=0;i<arrayEntrada.length();i++)
   		   {
   			  JSONObject JsonNewsSmall = arrayEntrada.getJSONObject(i); 			
    		      
    		  // Each item is stored under the league's newsgroup id, the value that
    		  // LISTANOTICIAS_NEWSGROUP_ID carries.
    		  NewSmall newSmall=new NewSmall(JsonNewsSmall,saLigas.get(posicion).getNewsgroupid());
   			
   			  dsnewssmall.insertarNewsSmall(newSmall);
   			   			   
   		   }
   		   
   		   // The close is not in a finally block, so a JSON error inside the loop leaves this
   		   // method before reaching it.
   		   dsnewssmall.close();
   	   }
   		   
   		   return true;
   	
   }

}
