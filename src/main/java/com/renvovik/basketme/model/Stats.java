package com.renvovik.basketme.model;

/**
 * Plain holder with no JSON constructor. Every field is filled through the setters.
 */
public class Stats {

	public long liga_id; // identificador de la liga
	/**
	 * stat_id is a long here, while the matching ids in StatParam and DatoEstadistico are ints.
	 */
	public long stat_id; //corresponde a la categoria de la tabla de estadisticas a la que pertenece ese jugador y su valor
	public int order_pattern; //orden del que se debe generar la estadistica
	public long num_players; // cantidad de jugadores
	public String player_name;// nombre del jugador
	public String team_name;// nombre del equipo
	public int num_games;// numero de juegos jugados
	/**
	 * Kept as text, like DatoEstadistico.dato, so any numeric comparison needs parsing first.
	 */
	public String value;// el valor de la estadistica
	
	public long getLiga_id() {
		return liga_id;
	}



	public void setLiga_id(long liga_id) {
		this.liga_id = liga_id;
	}



	public long getStat_id() {
		return stat_id;
	}



	public void setStat_id(long stat_id) {
		this.stat_id = stat_id;
	}



	public int getOrder_pattern() {
		return order_pattern;
	}



	public void setOrder_pattern(int order_pattern) {
		this.order_pattern = order_pattern;
	}



	public long getNum_players() {
		return num_players;
	}



	public void setNum_players(long num_players) {
		this.num_players = num_players;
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



	public int getNum_games() {
		return num_games;
	}



	public void setNum_games(int num_games) {
		this.num_games = num_games;
	}



	public String getValue() {
		return value;
	}



	public void setValue(String value) {
		this.value = value;
	}



	public Stats(){
		
	}
	
}
