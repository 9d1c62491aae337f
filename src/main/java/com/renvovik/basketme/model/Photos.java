/*
 * Holds one photo's thumbnail and full-size paths, tied to a photo group whose id and name the
 * caller passes alongside the JSON object.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Photos {

	
	public long id;
	public long photogroup_id; // id del grupo asociado a esta foto
	public String photothumb;
	public String photofull;
	public String name; //nombre del grupo de fotos
	
	
	
	public long getId() {
		return id;
	}



	public void setId(long id) {
		this.id = id;
	}



	public long getPhotogroup_id() {
		return photogroup_id;
	}



	public void setPhotogroup_id(long photogroup_id) {
		this.photogroup_id = photogroup_id;
	}



	public String getPhotothumb() {
		return photothumb;
	}



	public void setPhotothumb(String photothumb) {
		this.photothumb = photothumb;
	}



	public String getPhotofull() {
		return photofull;
	}



	public void setPhotofull(String photofull) {
		this.photofull = photofull;
	}


	
	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"photothumb":"photothumb","photofull":"photofull"}*/
	public Photos (JSONObject jsonPhoto, long group_id, String nombre) throws JSONException{
		
		// The JSON holds no id, so it is fixed at 0; a distinct id can be assigned only through
		// setId.
		this.id = 0;
		this.photogroup_id = group_id;
		// The group name comes from the argument, so every photo built for one group with the same
		// name carries that name.
		this.name = nombre;
		this.photothumb = jsonPhoto.getString("photothumb");
		this.photofull = jsonPhoto.getString("photofull");
		
		
	}
	
	
	
	public Photos(){
		
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}
	
	
	
	
}
