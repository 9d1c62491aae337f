/*
 * Holds a statistic parameter of a league, read from the JSON keys id and name, with the league id
 * supplied by the caller.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StatParam implements Comparable<StatParam>{

	public int statParamId;
	public String name;
	public long ligaId;
	
	
	
	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public long getLigaId() {
		return ligaId;
	}



	public void setLigaId(long ligaId) {
		this.ligaId = ligaId;
	}



	public int getStatParamId() {
		return statParamId;
	}



	public void setStatParamId(int statParamId) {
		this.statParamId = statParamId;
	}



	/**
	 * Sorts ascending by statParamId: ids 3 and 7 give -4, so 3 comes first.
	 */
	public int compareTo(StatParam other) {
		return (this.statParamId - other.statParamId);
	}


	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"id":"stat_param_id","name":"stat_param_name"} 
	 */
	public StatParam(JSONObject jsonStatParams,long liga_id) throws JSONException{
		
		this.ligaId = liga_id;
		// id must be an integer or numeric string, otherwise getInt throws JSONException.
		this.setStatParamId(jsonStatParams.getInt("id"));
		this.name = jsonStatParams.getString("name");
		
		
	}
	
	
	public StatParam(){
		
		
	}
}
