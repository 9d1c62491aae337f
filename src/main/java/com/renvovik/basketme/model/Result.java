/*
 * Holds one game result of a league, built from a JSON object plus the league id, day and group
 * name supplied by the caller. Results sort by group, then date, then hour. The constructor sets
 * id to 0, separately from gameid, which is read from the JSON. compareTo expects date in
 * dd/MM/yyyy form and compares hour as plain text.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Comparable<Result>{
	

	public long id; //id para identificar el objeto en la base de datos
	public long liga_id;
	public String day;
	public String group_name;
	public String date;
	public String hour;
	public String team1name;
	public String team1logopath;
	public int team1score;
	public String team2name;
	public String team2logopath;
	public int team2score;
	public long gameid; //id del juego de acuerdo al servidor
	
	/**
	 * Builds one sort key per result by joining the group name, the date rearranged to year, month
	 * and day, and the hour, then compares the keys as strings. For example, group A, date
	 * 25/03/2014 and hour 18:30 give A2014032518:30, which sorts before A2014040112:00 for
	 * 01/04/2014. date must be non-null and at least six characters long, else substring throws.
	 */
	public int compareTo(Result other) {
		// se ordena por grupo, luego por fecha (dd/MM/yyyy pasada a yyyyMMdd) y luego por hora
		String fecha_dia = date.substring(6) + date.substring(3,5) + date.substring(0, 2);
		
		String fecha_dia2 = other.date.substring(6) + other.date.substring(3,5) + other.date.substring(0, 2);
		
		// Hours are compared as text, so they need a fixed width such as hh:mm for 09:00 to sort
		// before 18:30.
		String hora_resultado1 = hour;
		String hora_resultado2 = other.hour;
		
		return (group_name+fecha_dia+hora_resultado1).compareTo(other.group_name+fecha_dia2+hora_resultado2);
	}

	
	
	
	public long getLiga_id() {
		return liga_id;
	}




	public void setLiga_id(long liga_id) {
		this.liga_id = liga_id;
	}




	public String getDay() {
		return day;
	}




	public void setDay(String day) {
		this.day = day;
	}




	public String getGroup_name() {
		return group_name;
	}




	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}




	public String getHour() {
		return hour;
	}




	public void setHour(String hour) {
		this.hour = hour;
	}




	public String getTeam1name() {
		return team1name;
	}




	public void setTeam1name(String team1name) {
		this.team1name = team1name;
	}




	public int getTeam1score() {
		return team1score;
	}




	public void setTeam1score(int team1score) {
		this.team1score = team1score;
	}




	public String getTeam1logopath() {
		return team1logopath;
	}




	public void setTeam1logopath(String team1logopath) {
		this.team1logopath = team1logopath;
	}




	public String getTeam2name() {
		return team2name;
	}




	public void setTeam2name(String team2name) {
		this.team2name = team2name;
	}




	public int getTeam2score() {
		return team2score;
	}




	public void setTeam2score(int team2score) {
		this.team2score = team2score;
	}




	public String getTeam2logopath() {
		return team2logopath;
	}




	public void setTeam2logopath(String team2logopath) {
		this.team2logopath = team2logopath;
	}




	public long getId() {
		return id;
	}




	public void setId(long id) {
		this.id = id;
	}




	public String getDate() {
		return date;
	}




	public void setDate(String date) {
		this.date = date;
	}

	
	
	
	
	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"gameid":"gameid","date":"date","hour":"hh:mm","team1name":"team1name","team1logopath":"team1logopath",
	 * "team1score":"team1score","team2name":"team2name","team2logopath":"team2logopath",
	 * "team2score":"team2score" }*/
	public Result (JSONObject jsonResult, long liga_id, String lastday, String nombre_grupo) throws JSONException{
		
		this.liga_id = liga_id;
		this.day = lastday;
		this.group_name = nombre_grupo;
		this.hour = jsonResult.getString("hour");
		// gameid must be numeric in the JSON, otherwise getLong throws JSONException.
		this.gameid = jsonResult.getLong("gameid");
		this.date = jsonResult.getString("date");
		this.team1name = jsonResult.getString("team1name");
		this.team1logopath = jsonResult.getString("team1logopath");
		this.team1score = jsonResult.getInt("team1score");
		this.team2name = jsonResult.getString("team2name");
		this.team2logopath = jsonResult.getString("team2logopath");
		this.team2score = jsonResult.getInt("team2score");
		// id starts at 0 because the JSON gives only gameid.
		this.id = 0;
		
	}
	
	
	public Result(){
		
	}




	public void setGameid(long gameid) {
		this.gameid = gameid;
	}




	public long getGameid() {
		return gameid;
	}

	
	
	
	
}
