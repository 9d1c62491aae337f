/*
 * Describes a photo group of a league, read from a JSON object with the league id supplied by the
 * caller, and sortable by name. The JSON constructor does not set orden, which stays 0 until
 * setOrden is called. The no-argument constructor leaves every field at its default.
 */
package com.renvovik.basketme.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGroups implements Comparable<PhotoGroups>{

	public long id;
	public long liga_id;
	public String name;
	public int content;
	public String icon_path;
	public boolean hasgroups;
	public int orden;//orden del grupo
	
	
	public long getLiga_id() {
		return liga_id;
	}

	public void setLiga_id(long liga_id) {
		this.liga_id = liga_id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getContent() {
		return content;
	}

	public void setContent(int content) {
		this.content = content;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	
	
	
	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"id":"id","name":"name","content":"content","iconpath":"iconpath","hasgroups":true|false} 
	 */
	public PhotoGroups(JSONObject jsonPhotoGroup, long liga_id) throws JSONException{
		
		this.id = jsonPhotoGroup.getLong("id");
		this.liga_id = liga_id;
		this.name = jsonPhotoGroup.getString("name");
		// content must be an integer or numeric string in the JSON, otherwise getInt throws
		// JSONException.
		this.content = jsonPhotoGroup.getInt("content");
		this.icon_path = jsonPhotoGroup.getString("iconpath");
		// hasgroups accepts a JSON boolean or a true/false string in any case.
		this.hasgroups = jsonPhotoGroup.getBoolean("hasgroups");
		
		Log.d("nada", "nada");
	}
	
	
	
	public PhotoGroups(){
		
	}

	/**
	 * Orders groups by name using String.compareTo, which is case-sensitive; both names must be
	 * non-null.
	 */
	public int compareTo(PhotoGroups other) {
		return this.name.compareTo(other.name);
	}

	public boolean isHasgroups() {
		return hasgroups;
	}

	public void setHasgroups(boolean hasgroups) {
		this.hasgroups = hasgroups;
	}

	public int getOrden() {
		return orden;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}
	
	
	
}
