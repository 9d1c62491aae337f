/*
 * Acts as a router with no layout. On each onStart it reads a destination code ("RAMA") and a
 * history string ("HISTORIA") from the default shared preferences, then starts the matching screen
 * with CLEAR_TOP and NEW_TASK. Before launching a screen it writes RAMA as "9", so the next
 * onStart is treated as a back step that walks the history.
 */
package com.renvovik.basketme.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.AdapterView;

import java.util.Stack;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	Stack<Integer> colaActivities; 
	boolean interstitial = false;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
		if (extras != null){
			interstitial = extras.getBoolean("INTERSTITIAL", false);
		}
		
		colaActivities = new Stack<Integer>(); 
		
    }
	
	@Override
	protected void onStart() {
		
		super.onStart();

    	/** obtenemos el destino al que tenemos que navegar.
    	 *  según el destino decidimos a que activity tenemos que saltar.
    	 */ 
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	String destino = preferences.getString("RAMA", "0");
    	String historia = preferences.getString("HISTORIA", "0");
    	
    	Log.d("MainActivity", "Destino: " + destino + " Historia: " + historia + " - " + historia.length() );
    	
    	// Code "9" means back: the last character of the history is dropped, and the new last
    	// character becomes the destination. Example: "01" becomes "0" and goes to 0. Starting
    	// from "0", the history empties, the destination stays "9", and the switch finishes.
    	if (destino.equalsIgnoreCase("9"))
    	{
	        if ( historia.length() == 0 ) finish();
	        else
	        {
	        	historia = historia.substring (0, historia.length()-1);
	        	if ( historia.length() != 0 ) destino = historia.substring (historia.length() -1);
	        	Log.d("MainActivity", "Destino2: " + destino + " Historia: " + historia );
	        }
    	} 
    	
    	
    	
    	// A RAMA value that isn't a number makes Integer.valueOf throw NumberFormatException.
    	// Codes 2 and 3 open the same screen; any other number does nothing.
    	switch (Integer.valueOf(destino)) {
    		case 0:{
    			/** activity principal **/
    			afegirHistoria( preferences, destino, historia );
    			
				Intent intent = new Intent(getBaseContext(), ListaLigasSCMActivity.class);
				intent.putExtra("INTERSTITIAL", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
		        
		        break;
    		}
    		case 1: {
    			/** activity de noticias **/
    			afegirHistoria( preferences, destino, historia );
    			
    			Intent intentn = new Intent(getBaseContext(), ListaGrupoNoticias.class);
    			intentn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intentn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(intentn);
    			
    			break;
    		}
    		case 9: {
    			/** atrás **/
    			finish();
    			break;
    		}
    		case 2:
    		case 3:
    		{
    			/** activity de info general **/
    			afegirHistoria( preferences, destino, historia );
    			
    			Intent intent = new Intent(getBaseContext(), InformacionActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(intent);
    			
    			break;
    		}
    		default:
    			break;
        }
	}
	
	/**
	 * Marks the next onStart as a back step by writing "9" to RAMA. The destino argument is
	 * overwritten, and the history is written back exactly as it was passed in.
	 */
	private void afegirHistoria ( SharedPreferences preferences, String destino, String historia )
	{
		SharedPreferences.Editor editor = preferences.edit();
    	destino = "9";
    	editor.putString("RAMA", destino);
    	editor.putString("HISTORIA", historia );
    	editor.commit();
	}
	
}
