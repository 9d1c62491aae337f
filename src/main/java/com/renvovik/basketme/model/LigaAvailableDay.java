/*
 * Pairs a league id with one available day text read from the JSON key day, and sorts by that
 * text.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LigaAvailableDay implements Comparable<LigaAvailableDay> {

	public long ligaId;
	public String available_day;
	
	
	public String getAvailable_day() {
		return available_day;
	}
	public void setAvailable_day(String available_day) {
		this.available_day = available_day;
	}
	
	/**
	 * Orders by String.compareTo on the day text; both available_day values must be non-null.
	 */
	public int compareTo(LigaAvailableDay other) {
		return available_day.compareTo(other.available_day);
		
	}

	
	
	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"day":"day"}*/
	public LigaAvailableDay (JSONObject jsonLigaAvDays, long ligaId) throws JSONException{
		
		// ligaId comes from the caller, since the JSON supplies only the day.
		this.ligaId = ligaId;
		this.available_day = jsonLigaAvDays.getString("day");
		
	}
	
	
	public LigaAvailableDay (){
		
	}

	public long getLigaId() {
		return ligaId;
	}

	public void setLigaId(long ligaId) {
		this.ligaId = ligaId;
	}

}
