package com.renvovik.basketme.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.adapters.LazySimpleCursorWithImageManagerAdapter;
import com.renvovik.basketme.dao.DataHelper;
import com.renvovik.basketme.dao.NewsDetailsDataSource;
import com.renvovik.basketme.dao.NoticiasLeidasDataSource;
import com.renvovik.basketme.dao.RelatedNewsDataSource;
import com.renvovik.basketme.dao.VideosDataSource;
import com.renvovik.basketme.model.NewsDetail;
import com.renvovik.basketme.model.RelatedNew;
import com.renvovik.basketme.model.Video;
import com.renvovik.basketme.util.ImageManager;
import com.renvovik.basketme.util.ShareHelper;
import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one news item: reads it from the local database, or downloads and stores it first, then
 * draws a header with the item's fields above a list of related news.
 */
public class DetalleNoticiaActivity extends BaseActivity {

	// constants
	private static final String TAG = "DetalleNoticiaActivity";
	/**
	 * Child positions inside the photo ViewSwitcher: the spinner is added first, the image second.
	 */
	private static final int PROGRESSBARINDEX = 0;
	private static final int IMAGEVIEWINDEX = 1;
	static final int REQ_CODE = 1;
	
	static String MenuTitle = "Liga";
	/**
	 * Static, so every instance shares the id of the most recently created screen; the download
	 * task keeps its own copy for this reason.
	 */
	static long noticiaId;
	String autor;
	private static final int PUNTOS_RELATEDNEW = 1;
	public final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public final int MSG_SHOW_DIALOG = 123;
	RelatedNewsDataSource dsrelatednews;
	
	private ProgressDialog mProgressDialog;
	
	static String RutaPath;
    NewsDetail newsDetail;
    ViewSwitcher vsFotoDetall;
    String tituloNoticia;
    String seccion;
    int anuncioToca = 0;
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Points are added every time this screen is created, including when a related item
		// replaces it.
		SumarPunts(PUNTOS_RELATEDNEW);
		
		setContentView(R.layout.noticia_relacionada);

		// Obtenemos el path de los ficheros locales, donde guardar las imagenes
		// en caso que aun no estèn guardadas
		RutaPath = getApplicationContext().getFilesDir().getAbsolutePath();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
	
			// Without extras noticiaId keeps the value from the previous screen and nothing is
			// loaded or marked read.
			noticiaId = extras.getLong("RELNOTICIA_NOTICIAID");
			MenuTitle = extras.getString("RELNOTICIA_NOMBRELIGA");
			anuncioToca = extras.getInt("RELNOTICIA_LIGA_ANUNCIO");
			seccion = extras.getString("RELNOTICIA_SECCION");
			TextView tvtitle = (TextView) findViewById(R.id.tvcabecera);
			tvtitle.setText(MenuTitle);
			
			// Obtenemos el path de los ficheros locales, donde guardar las
			// imagenes
			// en caso que aun no estèn guardadas
			RutaPath = getFilesDir().getAbsolutePath();
	    
			// May return before any data is shown if a download has to start; the rest of onCreate
			// still runs at once.
			LlenarDatos(noticiaId);
	
			// Marcamos la noticia como leida (lo tiene en cuenta cuando dibuja la
			// lista)
			try {
				NoticiasLeidasDataSource dsnoticiasleidas = new NoticiasLeidasDataSource(
						this);
				dsnoticiasleidas.open();
				// Nos lo apunta en el dataSource como si fuera leída la noticia
				dsnoticiasleidas.marcarLeida(noticiaId);
				// Cerramos el dataSource para esta noticia
				dsnoticiasleidas.close();
			} catch (RuntimeException e) {
				Log.e(TAG, "Error marcando noticia como leída");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "Se ha capturado un IndexOutOfBounds");
				Toast.makeText(getApplicationContext(), R.string.nodata, Toast.LENGTH_SHORT).show();
			}
		}
	
		ImageView ivtitol = (ImageView) findViewById(R.id.ivbackcabecera);
	    ivtitol.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				finish();
			}
		});
		
		lBanner = (LinearLayout) findViewById(R.id.llbanner_cabecera);
		// Para que toque entre el anuncio y el logo
		if (anuncioToca==1) {
			nomAnunci = "BANNER_NEWSINSIDE_VC";
			anuncioToca = 0;
		} else {
			nomAnunci = "BANNER_NEWSINSIDE_BIS_VC";
			anuncioToca = 1;			
		}
	    
		eventoFlurry = "PageView_Noticias_Concreta";
		// autor and tituloNoticia are null here when LlenarDatos started a download, because they
		// are set only once the data is drawn.
		flurryParams.put("NombreGrupo", MenuTitle);
		flurryParams.put("Seccion", seccion);
		flurryParams.put("Autor", autor);
		flurryParams.put("Titulo", tituloNoticia);
	
		popupMenuAuxiliar(this);

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Only id 0 builds a dialog; the spinner is not cancelable, so something must dismiss it.
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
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
	 * Runs on the background thread. Returns false only on an empty response; malformed JSON or
	 * server errors surface as exceptions.
	 */
	private boolean Descargar_Noticia(long noticiaId) throws ClientProtocolException, IOException, JSONException, RuntimeException {

		String	Parametros = "?newsid=" + noticiaId;
		
		// Ahora hacemos las llamadas al Servidor Web 
		// para obtener los datos del New Details: el cuerpo de la noticia y las relacionadas
		String Datos = DescargarDatos("news-single", Parametros);
		
		// Comprobamos si se han obtenido datos del server
		if (Datos.length() <= 0)
			return false;
		else {

			// Creamos el objeto JSon con las respuesta obtenida
			JSONObject JsonObj = new JSONObject(Datos);

			// Leemos el objeto y obtenemos la parte correspondiente al array principal
			String sNoticia = JsonObj.getString("newssingle");

			// Creamos el objeto jsonobject correspondiente a NewDetails
			JSONObject JsonNewsDetails = new JSONObject(sNoticia);
			// The old detail, videos and related rows for this id are all deleted before anything
			// is inserted, so a repeated download never duplicates rows.
			NewsDetailsDataSource dsnewsdetails = new NewsDetailsDataSource(this);
			
			// Creamos el objeto News Details
			newsDetail = new NewsDetail(JsonNewsDetails, noticiaId);

			dsnewsdetails.open();
			// Lo primero es borrar los related, videos y newsdetail de esa noticia
			dsnewsdetails.deleteNewsDetail(newsDetail);
			// Cerramos la BBDD
			dsnewsdetails.close();

			VideosDataSource dsvideos = new VideosDataSource(this);
			dsvideos.open();
			// Borramos los videos antes de tratarlos
			dsvideos.deleteAllNewVideos(noticiaId);
			dsvideos.close();

			RelatedNewsDataSource dsrelatednews = new RelatedNewsDataSource(this);
			dsrelatednews.open();
			// Borramos los related antes de tratarlos
			dsrelatednews.deleteAllNewsRelatedWith(noticiaId);
			dsrelatednews.close();
			
			dsnewsdetails.open(); // Abro el acceso a BBDD
            // Insertamos el objeto News Details
			dsnewsdetails.insertarNewsDetails(newsDetail);
			dsnewsdetails.close();
			
			// Leemos la parte correspondiente a News Related
			String sRelatedNews = JsonNewsDetails
					.getString("newsrelated");

			// Creamos el array de JsonOriginal con esa parte de la respuesta
			JSONArray arrayRelNews = new JSONArray(
					sRelatedNews);

			// Each related row opens and closes the database on its own; a failure halfway leaves
			// only the rows inserted so far.
			for (int iRelNews = 0; iRelNews < arrayRelNews
					.length(); iRelNews++) {
				// A partir del array, sacamos cada fila del array
				JSONObject filaRelNews = arrayRelNews
						.getJSONObject(iRelNews);

				// Creamos el objeto de relatedNews
				RelatedNew relatedNew = new RelatedNew(
						filaRelNews, noticiaId);

				// Grabamos los related en BBDD
				dsrelatednews.open();
				dsrelatednews.insertarRelatedNews(relatedNew);
				dsrelatednews.close(); // Cierro el acceso a la  BBDD
			}

			// The "videos" key is read only when the detail says it has video; otherwise it may be
			// absent without error.
			if (newsDetail.isHas_video()) {

				// Leemos la parte correspondiente a los videos
				String sVideos = JsonNewsDetails
						.getString("videos");

				// Creamos el array de JsonOriginal con esa parte de la respuesta
				JSONArray arrayVideos = new JSONArray(
						sVideos);

				for (int iVideos = 0; iVideos < arrayVideos
						.length(); iVideos++) {
					// A partir del array, sacamos cada fila del array
					JSONObject filaVideos = arrayVideos
							.getJSONObject(iVideos);

					// Creamos el objeto Video
					Video video = new Video(
							filaVideos, noticiaId, iVideos);

					// Grabamos el video en BBDD
					// Abrimos el dataSource
					dsvideos.open();
					dsvideos.insertarVideo(video);
					dsvideos.close();
				}
			}				
		return true;
		}
		
	}

	/**
	 * Draws the item newsId, not the static noticiaId, which another screen may have changed
	 * since this one started its download.
	 */
	private void LlenarDatos(long newsId) {

	    NewsDetailsDataSource dsnewsdetails = new NewsDetailsDataSource(this);
		dsnewsdetails.open();
		newsDetail = dsnewsdetails.getNewsDetails(newsId);
		dsnewsdetails.close();
		
		// A missing row starts a download whose completion calls this method again; a second miss
		// cannot loop, because a failed download closes the screen.
		if (newsDetail == null)
			new DescargaNoticiaTask(newsId).execute("No"); 
		else {
	        // Desactivamos el layout temporal
			LinearLayout llCargando = (LinearLayout) findViewById(R.id.llnoticia_cargando);
	        llCargando.setVisibility(View.GONE);
			
			View header = getLayoutInflater().inflate( R.layout.detalle_noticia_headerlista,  null, false);
			
			TextView tvtitle = (TextView) header.findViewById(R.id.tvdetnot_titulo);
			tituloNoticia = newsDetail.getTitle();
			tvtitle.setText(tituloNoticia);
	
			TextView tvfecha = (TextView) header.findViewById(R.id.tvdetnot_fecha);
			tvfecha.setText(newsDetail.getDate());
	
			TextView tvhora = (TextView) header.findViewById(R.id.tvdetnot_hora);
			tvhora.setText(newsDetail.getHour());
			
			TextView tvcolaborador = (TextView) header.findViewById(R.id.tvdetnot_colaborador);
			autor = newsDetail.getWho();
			tvcolaborador.setText(autor);
	
			TextView tvpreambulo = (TextView) header.findViewById(R.id.tvdetnot_preambulonoticia);
			tvpreambulo.setText(newsDetail.getPreambulo());
	
			TextView tvcontenido = (TextView) header.findViewById(R.id.tvdetnot_contenidonoticia);
			tvcontenido.setText(newsDetail.getContenido());
	
			// Foto destacada
			String lPath = newsDetail.getPhoto_path();
			// A relative photo path is joined to the server base: "img/a.jpg" becomes
			// App.URLServer + "/img/a.jpg".
			if (!lPath.startsWith("http")) {
				lPath = App.URLServer + "/" + lPath;
			}
			
		    LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View lProgressBar = infalInflater.inflate(R.layout.cargando_spinner, null);
	        vsFotoDetall = (ViewSwitcher) header.findViewById(R.id.vsdetnot_thumbnail);
	        vsFotoDetall.setPadding(0, 0, 0, 0);
	        vsFotoDetall.addView(lProgressBar);
	        ImageView lImage = new ImageView(this);
	        lImage.setTag("Nuevaaa");
	        DetalleNoticiaImageTag lTagHolder = new DetalleNoticiaImageTag();
	        lTagHolder.aImagePath = "Nuevaaaa";
	        vsFotoDetall.addView(lImage);
			// Only paths containing .jpg or .png are loaded; any other path leaves the spinner
			// child showing.
			if (lPath.contains(".jpg") || lPath.contains(".png")) {
		        lTagHolder.aImagePath = lPath;
		        vsFotoDetall.setTag(lPath);				
		        vsFotoDetall.setDisplayedChild(0);
		        if (App.imageManager == null) {
		        	// Built lazily and shared app-wide, so the first screen that needs it creates
		        	// it with this context.
		        	App.imageManager = new ImageManager(this, 10000L, 5L);
		        }
		        App.imageManager.displayImage(lPath, vsFotoDetall, ImageView.ScaleType.CENTER_CROP);
			} 

			//Si la noticia tiene video lo habilitamos el botón
			Button bVideo = (Button) header.findViewById(R.id.bdetnot_vervideo);
			if(newsDetail.isHas_video()){
				// Buscamos los videos para esta noticia
				// Nos abrimos acceso al datasource para videos
				VideosDataSource dsvideos = new VideosDataSource(this);
				// Abrimos el dataSource de Videos
				dsvideos.open();
				// Leemos cuántos videos hay
				final int numVideos = dsvideos.getNumVideos(newsId);
				// Sacamos una lista con todos los videos para esta noticia
				final List<Video> videos = dsvideos.getVideos(newsId);
				
				// creamos un menú drop def de string. El tamaños es el número de videos.
				String menuList[] = new String[videos.size()];
				// Lo recorremos y le pedimos a la lista el ID de cada uno de ellos para poner "Video " + Id como título de su botón
				for (int i = 0; i < videos.size(); i++){
					// The label uses the stored video id, not its position, while the click
					// handler uses the position in the list.
					menuList[i] = "Video " + Long.toString(videos.get(i).getId());
				}
				
				// Cerramos el dataSource de videos
				dsvideos.close();

				// y lo vemos
		         AlertDialog.Builder menuAlert = new AlertDialog.Builder(this);
				 
				 menuAlert.setItems(menuList, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int item) {
				        	// Es el número de video que ha seleccionado
				        	String eventoFlurry1 = "Event_VerVideo";
				        	Map<String, String>  flurryParams1 = new HashMap<String, String>();
				        	flurryParams1.put("NombreGrupo", MenuTitle);
				        	flurryParams1.put("Titulo", tituloNoticia);
				        	flurryParams1.put("NumVideo", Integer.toString(item));	      	
				    		FlurryAgent.logEvent(eventoFlurry1, flurryParams1);

				    		String pathVideo = videos.get(item).getUrl(); 
				    		lanzarVideo(pathVideo);				        }
				    });
				
				 final AlertDialog menuDrop = menuAlert.create();

				 // With one video the button opens it directly; with no stored rows it opens nothing.
				 if (numVideos > 1) {
					 bVideo.setText(bVideo.getText() + "s (" + Integer.toString(numVideos) + ")");
				 }
				
				bVideo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						//si solo hay un video, lo presentamos directamente.
						if (numVideos > 1) {
							menuDrop.show();
						}
						else if (!videos.isEmpty()) {
							String pathVideo = videos.get(0).getUrl(); 
				    		lanzarVideo(pathVideo);
						}

					}
				});
				
			}else{
				//Si no tiene vídeos desactivamos el botón
				bVideo.setVisibility(View.GONE);
			}
	
			Button bCompartir = (Button) header.findViewById(R.id.bdetnot_compartir);
			bCompartir.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					String titulo = newsDetail.getTitle();
					String urlFacebook = App.URLServer + "/" + newsDetail.getUrl();
					
					String eventoFlurry1 = "Event_CompartirNoticia";
		        	Map<String, String>  flurryParams1 = new HashMap<String, String>();
		        	flurryParams1.put("NombreGrupo", MenuTitle);
		        	flurryParams1.put("Titulo", tituloNoticia);
		        	flurryParams1.put("Red", "desconocida");
					FlurryAgent.logEvent(eventoFlurry1, flurryParams1);

					ShareHelper shareHelper = new ShareHelper(DetalleNoticiaActivity.this, titulo, urlFacebook, true);
					shareHelper.share();
					
				}
			});
			
	        
	        // Kept as a field and left open while the list cursor below reads from it; onDestroy
	        // closes it.
	        dsrelatednews = new RelatedNewsDataSource(DetalleNoticiaActivity.this);
			dsrelatednews.open();
			// Lo primero comprobamos si alguna de ellas está leída y la marcamos
			dsrelatednews.comprobarLeidas();
	        Cursor curRelatedNews = dsrelatednews.getCursorRelatedNews(newsDetail.getId());
			Llenar_NoticiasRelacionadas(newsDetail.getId(), curRelatedNews, header);
		}
	}

	private void Llenar_NoticiasRelacionadas(long news_id, Cursor curRelatedNews,View header) {

		// Columnas de los textview
		String[] columnas = new String[]{
											"relatedtitle",
											"relateddate",
											"relatedhour"
										};
		int[] destinoIds  = new int[]{
										R.id.tvnoticiasrow_titular,
										R.id.tvnoticiasrow_dia,
										R.id.tvnoticiasrow_hora
									};
		
		// Campo boolean para poner bold el text view si aún no ha sido leída la noticia
		boolean[] textviewsBold = new boolean[]{true,true,true};
		// All three text views take their bold state from the same "leida" column.
		String[] columnasBoldField = new String[]{"leida","leida","leida"};

		// columna en el cursor y destino en el layout donde colgar la imagen de videoSi para las noticiad con video
        String[] columnasBool = new String[]{"relatedhasvideo"};
		int[] destinoBoolIds  = new int[]{R.id.ivnoticiasrow_hasvideo};
		// funcion no implementada
        int[] recursoBoolIds  = new int[1];
		
        ListView aList = null;
	
		//La fila siguiente fija la referencia a la lista donde visualizar los datos
		aList = (ListView) findViewById(R.id.lvdetnot_noticiasrelacionadas);
		// Must come before setAdapter; the header takes list position 0 and cannot be selected.
		aList.addHeaderView(header, null, false);
		
		// Necesitamos indicar como en la cabecera simulamos un scrollview (para que ponga las fotos 
		// de cada row).
		// En el List View donde querramos que se vean los cursores ponemos este código.
		aList.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			// Le dice el padre (Es el ListView, contenedor del ListHeader) que no "intercepte" el evento
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// end  * touchListener en ListHeader que simula un ScrollView para dibujar las fotos
		
		try {
			
            //Inicializar lLazyAdapter
            startManagingCursor(curRelatedNews);
            LazySimpleCursorWithImageManagerAdapter lLazyAdapter = new LazySimpleCursorWithImageManagerAdapter(
            		this, RutaPath,	App.URLServer, R.layout.noticia_row,
            		R.id.vsnoticiarow_switcher, curRelatedNews,
            		"relatedphoto", columnas,
            		destinoIds, textviewsBold, columnasBoldField,
            		columnasBool, destinoBoolIds, recursoBoolIds, DataHelper.TIPO_RELATEDNEWS);
            // Despues lIstamos los datos
            aList.setAdapter(lLazyAdapter);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

		aList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int posEnLista, long arg3) {

				//Poner normal los textView a la vuelta
				TextView tvtit=(TextView) v.findViewById(R.id.tvnoticiasrow_titular);
				TextView tvdia=(TextView) v.findViewById(R.id.tvnoticiasrow_dia);
				TextView tvhora=(TextView) v.findViewById(R.id.tvnoticiasrow_hora);

				tvtit.setTypeface(null, Typeface.NORMAL);
				tvdia.setTypeface(null, Typeface.NORMAL);
				tvhora.setTypeface(null, Typeface.NORMAL);

				// La cabecera ocupa la primera posición de la lista
				curRelatedNews.moveToPosition(posEnLista-1);
				long newsId = curRelatedNews.getLong(curRelatedNews .getColumnIndex("relatedid"));  //coge el news_id
				    
			    String eventoFlurry1 = "Event_SeleccionarNoticiaRelacionada";
		    	Map<String, String>  flurryParams1 = new HashMap<String, String>();
		    	flurryParams1.put("NombreLiga", MenuTitle);
		    	flurryParams1.put("Seccion", seccion);
		    	flurryParams1.put("TituloOriginal", tituloNoticia);
		    	flurryParams1.put("TituloRelacionada", tvtit.getText().toString());
		    	flurryParams1.put("NumNoticia", Integer.toString(posEnLista));
	            
				FlurryAgent.logEvent(eventoFlurry1, flurryParams1);
			    
			    
			    Intent intent = new Intent(getBaseContext(),DetalleNoticiaActivity.class);
	            intent.putExtra("RELNOTICIA_NOTICIAID",newsId);
	            intent.putExtra("RELNOTICIA_NOMBRELIGA",MenuTitle);
	            intent.putExtra("RELNOTICIA_LIGA_ANUNCIO",anuncioToca);
	            intent.putExtra("RELNOTICIA_SECCION",seccion);

	            startActivity(intent);
	            // The current screen is replaced, not stacked, so back returns to whatever was
	            // below it.
	            finish();

			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Open only once the item was drawn.
		if (dsrelatednews != null) dsrelatednews.close();
	}

	// Función para lanzar el vídeo de Youtube
	private void lanzarVideo(String pathVideo) {
		// Ahora solo nos valen videos de Youtube
		if (pathVideo.contains("youtube")) {
			// Quitar todo lo que este antes del ultimo slash ("/")
			// el resto de caracteristicas la guardo y el resto lo desecho.
			while(pathVideo.indexOf("/")>=0) {
				// Keeps only the text after the last slash: ".../watch/abc" becomes "abc", used as
				// the video id.
				pathVideo = pathVideo.substring(pathVideo.indexOf("/")+1);
			}
			
			int startTimeMillis = 100;
			boolean autoplay = true;
			boolean lightboxMode = false;
			
			Intent intentYoutube =YouTubeStandalonePlayer.createVideoIntent(
	        		// Primer parámetro es el contexto
	        		this,
	        		// Segundo es el apikey
	        		App.apiKey,
	        		pathVideo,
	        		startTimeMillis,
	        		autoplay,
	        		lightboxMode
	        				);
	        startActivity(intentYoutube);
		}
		
	}
	
	/**
	 * Downloads and stores the item off the main thread, then redraws on success or closes the
	 * screen on failure.
	 */
	class DescargaNoticiaTask extends AsyncTask<String, Integer, String> {

	    int myProgress;
	    long noticiaId;

        public DescargaNoticiaTask(long nId) {
            noticiaId = nId;
        }
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgress = 0;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected String doInBackground(String... args) {
			String descarregaOK = "Yes";

			try {
				myProgress = 20; 
				if (! Descargar_Noticia(noticiaId)){
					descarregaOK = "No";
				}
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				descarregaOK = "No";
			} catch (IOException e1) {
				e1.printStackTrace();
				descarregaOK = "No";
			} catch (JSONException e1) {
				e1.printStackTrace();
				descarregaOK = "No";
			} catch (RuntimeException e1) {
				e1.printStackTrace();
				descarregaOK = "No";
			}
			
			return descarregaOK;
		}

		@Override
		protected void onPostExecute(String result) {
			// Compares references; this works only because doInBackground returns the literal
			// "No".
			if (result == "No") {
				Toast.makeText(
						DetalleNoticiaActivity.this,
						DetalleNoticiaActivity.this.getResources().getString(
								R.string.errordeshttp), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			else {
				LlenarDatos(noticiaId);
			}
			
		}
	}

}
