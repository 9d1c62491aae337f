/*
 * Holds the detailed view of one promotion: the id is the argument passed in, and every other
 * field comes from a JSON object.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoDetailed {

	
	public long id;
	public String title;
	public int points;
	public boolean adquired;
	public String imagen;
	public String contenido;
	
	
	
	public long getId() {
		return id;
	}



	public void setId(long id) {
		this.id = id;
	}



	public String getTitle() {
		return title;
	}



	public void setTitle(String title) {
		this.title = title;
	}



	public int getPoints() {
		return points;
	}



	public void setPoints(int points) {
		this.points = points;
	}



	public boolean isAdquired() {
		return adquired;
	}



	public void setAdquired(boolean adquired) {
		this.adquired = adquired;
	}



	public String getImagen() {
		return imagen;
	}



	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	
	
	
	public PromoDetailed(JSONObject jsonPromo,long promoId) throws JSONException{
		
		this.id = promoId;
		this.title = jsonPromo.getString("title");
		this.points = jsonPromo.getInt("points");
		// The JSON keys differ from the field names: acquired fills adquired, imag fills imagen
		// and text fills contenido. Any missing key throws JSONException.
		this.adquired = jsonPromo.getBoolean("acquired");
		this.imagen = jsonPromo.getString("imag");
		this.contenido = jsonPromo.getString("text");
		
	
	}
	
	
	
	/**
	 * Leaves all fields at their defaults, so points is 0 and adquired is false until set.
	 */
	public PromoDetailed(){
		
		
	}



	public String getContenido() {
		return contenido;
	}



	public void setContenido(String contenido) {
		this.contenido = contenido;
	}
	
	
	
	
	
	
}
