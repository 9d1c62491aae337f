package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean para cada uno de los datos de estadistica: contiene el nombre del jugador,
 * el nombre del equipo, el logo y el numero de partidos jugados
 *
 */
public class DatoEstadistico {

	public long id;
	public int paramstat_id; //id del stat param del que pende el patron
	public long liga_id;// liga a la que pertenece este stat param
	public int orden_pattern; //orden que se debe mostrar el patron
	/*DATOS CORRESPONDIENTES A LOS GRUPOS*/
	public String player_name;
	public String team_name;
	public String logo_team;
	public int games;
	public String dato; //dato medido en el patron
	
	
	
	
	public int getParamstat_id() {
		return paramstat_id;
	}



	public void setParamstat_id(int paramstat_id) {
		this.paramstat_id = paramstat_id;
	}



	public long getLiga_id() {
		return liga_id;
	}



	public void setLiga_id(long liga_id) {
		this.liga_id = liga_id;
	}



	public int getOrden_pattern() {
		return orden_pattern;
	}



	public void setOrden_pattern(int orden_pattern) {
		this.orden_pattern = orden_pattern;
	}



	public String getPlayer_name() {
		return player_name;
	}



	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}



	public String getTeam_name() {
		return team_name;
	}



	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}



	public String getLogo_team() {
		return logo_team;
	}



	public void setLogo_team(String logo_team) {
		this.logo_team = logo_team;
	}



	public int getGames() {
		return games;
	}



	public void setGames(int games) {
		this.games = games;
	}

	
	
	
	
	public String getDato() {
		return dato;
	}



	public void setDato(String dato) {
		this.dato = dato;
	}



	/**
	 * Builds one statistic row from a JSON entry. The keys "name", "team", "logo", "games" and
	 * "value" are all required, and any one missing throws JSONException. The id arrives as an int
	 * and is widened into the long field.
	 */
	public DatoEstadistico (JSONObject jsonDatoEst, long liga_id, int paramstat_id, int orden_pattern, int id) throws JSONException{
		
		this.id = id;
		this.liga_id = liga_id;
		this.paramstat_id = paramstat_id;
		this.orden_pattern = orden_pattern;
		
		this.player_name = jsonDatoEst.getString("name");
		this.team_name = jsonDatoEst.getString("team");
		this.logo_team = jsonDatoEst.getString("logo");
		this.games = jsonDatoEst.getInt("games");
		// The measured value stays a String, so any formatting from the server is kept. Sorting on
		// it compares text, not numbers.
		this.dato = jsonDatoEst.getString("value");
		
	}
	
	/**
	 * Empty constructor for filling the object through setters. Every field keeps its Java
	 * default, so the Strings start as null.
	 */
	public DatoEstadistico(){
		
	}



	public long getId() {
		return id;
	}



	public void setId(long id) {
		this.id = id;
	}

	
}
