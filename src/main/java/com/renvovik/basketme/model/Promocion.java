/*
 * Holds a promotion list entry read from a JSON object that, unlike the detailed promotion,
 * carries its own id.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Promocion {

	
	public long id;
	public String title;
	public int points;
	public boolean adquired;
	public String imagen;
	public int disponibles;//cantidad disponible de esta promoción
	
	
	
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

	
	
	
	public Promocion(JSONObject jsonPromo) throws JSONException{
		
		this.id = jsonPromo.getLong("id");
		this.title = jsonPromo.getString("title");
		// points must be an integer or numeric string, otherwise getInt throws JSONException;
		// acquired fills adquired and imag fills imagen.
		this.points = jsonPromo.getInt("points");
		this.adquired = jsonPromo.getBoolean("acquired");
		// disponibles is not read here and stays 0 until setDisponibles is called.
		this.imagen = jsonPromo.getString("imag");
	
	}
	
	
	
	/**
	 * Leaves all fields at their defaults for callers that fill the object through setters.
	 */
	public Promocion(){
		
		
	}



	public int getDisponibles() {
		return disponibles;
	}



	public void setDisponibles(int disponibles) {
		this.disponibles = disponibles;
	}
	
	
	
	
	
	
	
}
