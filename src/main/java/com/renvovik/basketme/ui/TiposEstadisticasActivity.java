/*
 * Lists the stat params stored for one league and opens EstadisticasActivity for the row the user
 * taps. onCreate reads the title, league name, league id and logo from the intent extras. It then
 * loads that league's params through StatParamsDataSource and fills two structures by row
 * position: a name array for the list and a SparseArray of the params themselves.
 * lanzarEstadistica later reads that map to build the next screen's extras. The menuitems counter,
 * the array and the map are filled in one loop, so they always stay the same length.
 */
package com.renvovik.basketme.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovik.basketme.R;
import com.renvovik.basketme.dao.StatParamsDataSource;
import com.renvovik.basketme.model.StatParam;

import java.util.Iterator;
import java.util.List;

public class TiposEstadisticasActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Points added through SumarPunts each time onCreate runs.
	 */
	private static final int PUNTOS_VER_TIPOSESTADISTICAS = 1;
	
	String sTitulo;
	String sLogoLiga;
	Long lLigaId;
	TextView tvtitle;
	final int DIALOG_DOWNLOAD_PROGRESS = 0;
	int menuitems;
	
	private ProgressDialog mProgressDialog;
	
	List<StatParam> statParams;
	
    /**
     * Sized in onCreate to the number of stat params.
     */
    private String[] menu_text;
    /**
     * Maps each list position to its StatParam, with keys 0 to menuitems-1 in the order
     * getStatParams returned them.
     */
    private SparseArray<StatParam> TiposEst = new SparseArray<StatParam>();
	
	ListView menu;
	/**
	 * Kept only when the intent has no extras; otherwise getString overwrites it, with null if
	 * that key is absent.
	 */
	String sLigaInicial = "Liga";

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Sumamos puntos de descarga.
    	SumarPunts(PUNTOS_VER_TIPOSESTADISTICAS);
        
        setContentView(R.layout.parametros_estadisticas);
        
        Bundle extras = getIntent().getExtras();
        if (extras !=null) {
        	sTitulo = extras.getString("STATPARAM_LIGA_TITLE");
        	sLigaInicial = extras.getString("STATPARAM_LIGA_NAME");
        	lLigaId = extras.getLong("STATPARAM_LIGA_ID");
        	sLogoLiga = extras.getString("STATPARAM_LOGO_LIGA");
        }

        tvtitle = (TextView)findViewById(R.id.tvcabecera);
        tvtitle.setText(sTitulo);

        ImageView ivtitol = (ImageView)findViewById(R.id.ivbackcabecera);

        ivtitol.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
		});
        
        // The data source is opened only for the read below and closed once the loop has copied
        // what it needs.
        StatParamsDataSource dsstatparams = new StatParamsDataSource(this);
        
        dsstatparams.open();
        
        statParams = dsstatparams.getStatParams(lLigaId);
        // Sized to the query result so each param gets one slot; for example, three params fill
        // indexes 0 to 2 and leave menuitems at 3.
        menu_text = new String[statParams.size()];
        
        Iterator<StatParam> iter = statParams.iterator();
        
        // Reset before the loop because it is both the write index and the row count the adapter
        // returns.
        menuitems = 0;
        while (iter.hasNext()){
        	StatParam statParam = iter.next();
        	menu_text[menuitems] = statParam.getName();
        	TiposEst.put(menuitems, statParam);
        	menuitems++;
        }
        
        dsstatparams.close();
        
    	menu = (ListView)findViewById(R.id.lvstatparams);
        // The adapter's getView reads menu_text directly, so it must be created after the array is
        // filled.
        MenuItem adapter = new MenuItem(TiposEstadisticasActivity.this, R.layout.statparam_cell, menu_text);
        menu.setAdapter(adapter);
        
        lBanner = (LinearLayout)findViewById(R.id.llbanner_cabecera);
        
        // These fields belong to BaseActivity and are set before popupMenuAuxiliar is called.
        nomAnunci = "BANNER_LIGASSTATLIST_VC";
        eventoFlurry = "PageView_Ligas_Estadisticas_Lista";
        flurryParams.put("NombreLiga", sLigaInicial);
        
    	popupMenuAuxiliar(TiposEstadisticasActivity.this);
    }
    
    @Override
	protected Dialog
    onCreateDialog(int id) {
			Dialog dialog;
			switch(id) {
			// Only this id builds a dialog; any other id returns null.
			case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("Descargando...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(false);
				// The non-cancelable spinner is shown as soon as it is built.
				mProgressDialog.show();
				dialog = mProgressDialog;
				break;
			default:
				dialog = null;
			}
			return dialog;
	}

    @Override
	public void
    onItemClick(AdapterView<?> arg0, View arg1, int seleccionat, long arg3) {
		
		lanzarEstadistica(seleccionat);
		finish();
	}
    
    @Override
	public void onBackPressed() {
		// The slide animation is set here so closing the screen plays the reverse of the forward
		// transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
    
    // Adaptador de la lista de tipos de estadística
    public class MenuItem extends ArrayAdapter<Object> {

		public MenuItem(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		public View getView(final int position, View convertView,
                ViewGroup parent) {
    	LayoutInflater inflater = getLayoutInflater();
            // A fresh row is inflated on each call, and convertView is not reused.
            View row = inflater.inflate(R.layout.statparam_cell, parent, false);

            TextView tv = (TextView)row.findViewById(R.id.tvspc_name);

            tv.setText(menu_text[position]);

            // Tapping a row starts the stat screen without finishing this one, so Back returns to
            // the list.
            row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						lanzarEstadistica(position);
				}
			});
            return row;
        }

		@Override
		public int getCount() {
			// One row per stat param read in onCreate.
			return menuitems;
		}
    }
    	/**
    	 * The param id, league id and name come from TiposEst at this position, while the logo and
    	 * league name are this activity's own extras.
    	 */
    	private void lanzarEstadistica(int posicion){
		Intent intent = new Intent(getBaseContext(), EstadisticasActivity.class);
		
		intent.putExtra("ESTADISTICA_PARAM_ID", TiposEst.get(posicion).getStatParamId());
		intent.putExtra("ESTADISTICA_LIGA_ID", TiposEst.get(posicion).getLigaId());
		intent.putExtra("ESTADISTICA_NAME", TiposEst.get(posicion).getName());
		intent.putExtra("ESTADISTICA_LOGO_LIGA", sLogoLiga);
		intent.putExtra("ESTADISTICA_LIGA_NAME", sLigaInicial);
                  	
    	startActivity(intent);
    }

}
