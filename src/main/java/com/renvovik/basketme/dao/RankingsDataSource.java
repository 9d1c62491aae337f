package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Ranking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * This class manages the rankings in the database
 *
 *
 */
public class RankingsDataSource {

	/**
	 * Null until open() is called; every method below uses it without a check.
	 */
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	private String[] allColumns = { "id", "liga_id", "day",
			"group_name", "teamname",
			"teamg", "teamw",
			"teaml" };

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public RankingsDataSource(Context context) {
		this.dbHelper = new DataHelper(context);
	}

	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Inserta una clasificacion en la base de datos.
	 *
	 * @param ranking
	 *            que se introduce en la base de datos
	 */
	public void insertarRanking(Ranking ranking) {
		SQLiteStatement stmt = null;
		try {
			this.database.beginTransaction();
 
			// id is not listed, so the table assigns it; ranking.id is ignored on insert.
			stmt = this.database.compileStatement("INSERT INTO basketme_rankings (liga_id,"
					+ "day,group_name"
					+ ",teamname,teamg,teamw,"
					+ "teaml) VALUES (?, ?, ?, ?, ?, ?, ?)");
			stmt.bindLong(1, ranking.liga_id);
			stmt.bindString(2, ranking.day);
			stmt.bindString(3, ranking.group_name);
			stmt.bindString(4, ranking.team_name);
			// The bind positions must follow the column list: teamg, teamw and teaml take games
			// played, won and lost.
			stmt.bindLong(5, ranking.games_played);
			stmt.bindLong(6, ranking.games_won);
			stmt.bindLong(7, ranking.games_lost);
			stmt.execute();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The cause is only printed; the thrown exception does not carry it.
			throw new RuntimeException("insertarRanking failed");
		} finally {
			// Runs even when the insert fails; without setTransactionSuccessful the row is rolled
			// back.
			this.database.endTransaction();
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Borra una clasificacion de la base de datos.
	 *
	 * @param ranking
	 *            que se borra
	 */
	public void deleteRanking(Ranking ranking) {
		long id = ranking.id;
		this.database.delete("basketme_rankings", "id = " + id, null);
	}

	/**
	 * Borra las clasificaciones de una jornada de una liga de la base de datos.
	 *
	 * @param ligaId
	 *             de la liga cuya clasificacion se borra
	 * @param day
	 *             jornada de la que se borran datos
	 */
	public void deleteRankings(Long ligaId, String day) {
		// ligaId is concatenated as text, so a null Long gives the condition "liga_id = null",
		// which matches no row.
		this.database.delete("basketme_rankings", "liga_id = " + ligaId + " AND day = ?", new String[] { String.valueOf(day) });
	}

	/**
	 * Borra toda la tabla de clasificaciones
	 *
	 */
	public void deleteAllRankings() {
		this.database.delete("basketme_rankings", null, null);
	}

	/**
	 * Devuelve todas las clasificaciones de la base de datos ordenadas
	 *
	 * @return lista de clasificaciones
	 */
	public List<Ranking> getAllRankings() {
		List<Ranking> rankings = new ArrayList<Ranking>();
		// Rows come back unordered; the sort below sets the order through Ranking's compareTo.
		Cursor cursor = this.database.query("basketme_rankings", this.allColumns, null, null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Ranking ranking = cursorToRanking(cursor);
			rankings.add(ranking);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		Collections.sort(rankings);
		return rankings;
	}

	/**
	 * Devuelve todas las clasificaciones de un grupo y dia de la base de datos ordenadas
	 *
	 * @return lista de clasificaciones
	 */
	public List<Ranking> getDayRankings(long liga_id, String day, String grupo) {
		String condiciones = "liga_id=" + Long.toString(liga_id) + " AND day=? AND group_name=?";
		List<Ranking> rankings = new ArrayList<Ranking>();
		Cursor cursor = this.database.query("basketme_rankings", this.allColumns, condiciones,
				new String[] { String.valueOf(day), String.valueOf(grupo) }, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Ranking result = cursorToRanking(cursor);
			rankings.add(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		Collections.sort(rankings);
		return rankings;

	}

	/**
	 * Devuelve los grupos existentes de una jornada en particular
	 * @param liga_id
	 *             liga donde se encuentra la jornada
	 * @param day
	 *             jornada en cuestion
	 * @return lista de grupos
	 */
	public List<String> getGroupRankings(long liga_id, String day) {
		String condiciones = "liga_id=" + Long.toString(liga_id) + " AND day=?";
		String[] gruposDif = {"DISTINCT group_name"};
		List<String> grupos = new ArrayList<String>();
		// DISTINCT inside the column name makes SQLite return each group once.
		Cursor cursor = this.database.query("basketme_rankings", gruposDif, condiciones,
				new String[] { String.valueOf(day) }, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String grupo = cursor.getString(0);
			grupos.add(grupo);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		// Groups are sorted alphabetically by String order, which is case-sensitive.
		Collections.sort(grupos);
		return grupos;
	}

	/**
	 * Transforma un cursor que apunta a una entrada en la base de datos a un
	 * objeto Ranking
	 *
	 * @param cursor
	 * @return Ranking
	 */
	private Ranking cursorToRanking(Cursor cursor) {
		Ranking ranking = new Ranking();
		// Indexes follow allColumns: id, liga_id, day, group_name, teamname, teamg, teamw, teaml.
		ranking.id = cursor.getLong(0);
		ranking.liga_id = cursor.getLong(1);
		ranking.day = cursor.getString(2);
		ranking.group_name = cursor.getString(3);
		ranking.team_name = cursor.getString(4);
		ranking.games_played = cursor.getInt(5);
		ranking.games_won = cursor.getInt(6);
		ranking.games_lost = cursor.getInt(7);

		return ranking;
	}

	/**
	 * Returns the row with this id, or a freshly constructed Ranking when no row has it, never
	 * null.
	 */
	public Ranking getRanking(long ranking_id) {
		Ranking ranking = new Ranking();
		Cursor cursor = this.database.query("basketme_rankings", this.allColumns, ("id = " + String.valueOf(ranking_id)), null, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			ranking = cursorToRanking(cursor);
		}
		// make sure to close the cursor
		cursor.close();
		return ranking;
	}

}
