package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Ranking implements Comparable<Ranking> {

	public long id;
	public long liga_id;
	public String day;
	public String group_name;
	public String team_name;
	public int games_played;
	public int games_won;
	public int games_lost;

	public String getTeam_name() {
		return team_name;
	}

	public int getGames_played() {
		return games_played;
	}

	public int getGames_won() {
		return games_won;
	}

	public int getGames_lost() {
		return games_lost;
	}

	/**
	 * Most games won first; teams with the same wins keep the order they were stored in.
	 */
	public int compareTo(Ranking other) {
		// Descending by wins. For example, 20 wins against 15 gives -5, so the team with 20 sorts
		// first.
		return other.games_won - this.games_won;
	}

	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"teamname":"teamname","teamg":"teamg","teamw":"teamw","teaml":"teaml"}*/
	public Ranking(JSONObject jsonRanking, long liga_id, String lastday, String nombre_grupo) throws JSONException {
		this.liga_id = liga_id;
		this.day = lastday;
		this.group_name = nombre_grupo;
		this.team_name = jsonRanking.getString("teamname");
		this.games_played = jsonRanking.getInt("teamg");
		this.games_won = jsonRanking.getInt("teamw");
		this.games_lost = jsonRanking.getInt("teaml");
	}

	/**
	 * Empty instance for callers that fill the fields themselves.
	 */
	public Ranking() {

	}
}
