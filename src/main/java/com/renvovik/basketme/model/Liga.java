/*
 * Models a league built from one JSON object, with a sort position supplied by the caller rather
 * than read from the JSON. The JSON constructor fills every field. Only availabledays falls back
 * to an empty string when it cannot be read. The no-argument constructor leaves all fields at
 * their defaults for code that fills them through setters. compareTo orders leagues by that
 * caller-supplied position.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Liga implements Comparable<Liga>{

	public long id;
	public String namefull;
	public String nameshort;
	public String availabledays;
	public String logopath;
	public String imagepath;
	public long newsgroupid;
	public int order;//este campo se utiliza para ordenar las ligas
	
	
	

	public long getId() {
		return id;
	}




	public void setId(long id) {
		this.id = id;
	}




	public String getNamefull() {
		return namefull;
	}




	public void setNamefull(String namefull) {
		this.namefull = namefull;
	}




	public String getNameshort() {
		return nameshort;
	}




	public void setNameshort(String nameshort) {
		this.nameshort = nameshort;
	}




	public String getAvailabledays() {
		return availabledays;
	}




	public void setAvailabledays(String availabledays) {
		this.availabledays = availabledays;
	}




	public String getLogopath() {
		return logopath;
	}




	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}




	public String getImagepath() {
		return imagepath;
	}




	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}




	public long getNewsgroupid() {
		return newsgroupid;
	}




	public void setNewsgroupid(long newsgroupid) {
		this.newsgroupid = newsgroupid;
	}




	/**
	 * Sorts ascending by order: with orders 2 and 5 the result is -3, so the first league comes
	 * first, and equal orders compare as 0.
	 */
	public int compareTo(Liga other) {
		return (this.order - other.order);
	}




	public int getOrder() {
		return order;
	}




	public void setOrder(int order) {
		this.order = order;
	}

	
	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"id":"id", "namefull":"namefull", "nameshort":"nameshort",
	 * "availabledays":"availabledays", "logopath":"logopath", "imagpath":"imagpath",
	 * "newsgroupid":"newsgroupid"}*/
	public Liga (JSONObject jsonLiga, int orden) throws JSONException{
		
		this.id = jsonLiga.getLong("id");
		this.namefull = jsonLiga.getString("namefull");
		this.nameshort = jsonLiga.getString("nameshort");
		
		// availabledays is the only optional key: any exception while reading it, such as a
		// missing key, yields an empty string instead of failing the whole object.
		try {
			
			this.availabledays = jsonLiga.getString("availabledays");
			
		} catch (Exception e) {
			this.availabledays = "";
		}
		
		
		this.logopath = jsonLiga.getString("logopath");
		// The JSON key read here is spelled imagpath, not imagepath.
		this.imagepath = jsonLiga.getString("imagpath");
		this.newsgroupid = jsonLiga.getLong("newsgroupid");
		this.order = orden;
		
	}
	
	
	public Liga(){
		
	}

}
