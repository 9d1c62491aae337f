package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * This class manages the results in the database
 *
 *
 */
public class ResultsDataSource {

	/**
	 * Null until open() is called; every method below uses it without a check.
	 */
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	private String[] allColumns = { "id", "liga_id", "day",
			"group_name", "gameid",
			"date", "hour", "team1name",
			"team1score", "team1logopath", "team2name",
			"team2score", "team2logopath" };

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public ResultsDataSource(Context context) {
		this.dbHelper = new DataHelper(context);
	}

	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Inserta un resultado en la base de datos.
	 *
	 * @param result
	 *            que se introduce en la base de datos
	 */
	public void insertarResult(Result result) {
		SQLiteStatement stmt = null;
		try {
			this.database.beginTransaction();
			// id is not listed, so the table assigns it; result.id is ignored on insert.
			stmt = this.database.compileStatement("INSERT INTO basketme_results (liga_id,"
					+ "day,group_name,gameid"
					+ ",date,hour,"
					+ "team1name,team1score,team1logopath"
					+ ",team2name,team2score"
					+ ",team2logopath) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// The twelve bind positions must follow the column order in the statement above.
			stmt.bindLong(1, result.liga_id);
			stmt.bindString(2, result.day);
			stmt.bindString(3, result.group_name);
			stmt.bindLong(4, result.gameid);
			stmt.bindString(5, result.date);
			stmt.bindString(6, result.hour);
			stmt.bindString(7, result.team1name);
			stmt.bindLong(8, result.team1score);
			stmt.bindString(9, result.team1logopath);
			stmt.bindString(10, result.team2name);
			stmt.bindLong(11, result.team2score);
			stmt.bindString(12, result.team2logopath);
			stmt.execute();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The cause is only printed; the thrown exception does not carry it.
			throw new RuntimeException("insertarResult failed");
		} finally {
			// Runs even on failure; without setTransactionSuccessful the insert is rolled back.
			this.database.endTransaction();
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Borra un resultado de la base de datos.
	 *
	 * @param result
	 *            que se borra
	 */
	public void deleteResult(Result result) {
		long id = result.id;
		this.database.delete("basketme_results", "id = " + id, null);
	}

	/**
	 * Borra los resultados de una jornada de una liga de la base de datos.
	 *
	 * @param liga_id
	 *             de la liga cuyo resultado se borra
	 * @param jornada
	 *             de la que se borran datos
	 */
	public void deleteResults(long liga_id, String jornada) {
		this.database.delete("basketme_results", "liga_id = " + liga_id + " AND day =?", new String[] { String.valueOf(jornada) });
	}

	/**
	 * Borra toda la tabla de resultados
	 *
	 */
	public void deleteAllResults() {
		this.database.delete("basketme_results", null, null);
	}

	/**
	 * Devuelve todos los resultados de la base de datos ordenados
	 *
	 * @return lista de resultados
	 */
	public List<Result> getAllResults() {
		List<Result> results = new ArrayList<Result>();
		// Rows come back unordered; Collections.sort below orders them through Result's compareTo.
		Cursor cursor = this.database.query("basketme_results", this.allColumns, null, null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Result result = cursorToResult(cursor);
			results.add(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		Collections.sort(results);
		return results;
	}

	/**
	 * Devuelve los grupos existentes de una jornada en una liga de la base de datos ordenados
	 *
	 * @param liga_id
	 *             liga donde se encuentra la jornada
	 * @param jornada
	 *             jornada de la que se ven los grupos
	 * @return lista de grupos
	 */
	public List<String> getResultGroups(long liga_id, String jornada) {
		
		List<String> results = new ArrayList<String>();
		String[] gruposDif = {"DISTINCT group_name"};
		// DISTINCT inside the column name makes SQLite return each group once.
		Cursor cursor = this.database.query("basketme_results", gruposDif, "liga_id=" + liga_id + " AND day = ?",
				new String[] { String.valueOf(jornada) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String result = cursor.getString(0);
			results.add(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		// Groups are sorted alphabetically by String order, which is case-sensitive.
		Collections.sort(results);
		return results;
	}

	/**
	 * Devuelve todos los resultados de una jornada y grupo en particular ordenados
	 *
	 * @return lista de resultados
	 */
	public List<Result> getDayResults(long liga_id, String day, String grupo) {
		String condiciones = "liga_id=" + Long.toString(liga_id) + " AND day=? AND group_name=?";
		List<Result> results = new ArrayList<Result>();
		Cursor cursor = this.database.query("basketme_results", this.allColumns, condiciones,
				new String[] { String.valueOf(day), String.valueOf(grupo) }, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Result result = cursorToResult(cursor);
			results.add(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		Collections.sort(results);
		return results;

	}


	/**
	 * Transforma un cursor que apunta a una entrada en la base de datos a un
	 * objeto Result
	 *
	 * @param cursor
	 * @return Result
	 */
	private Result cursorToResult(Cursor cursor) {
		Result result = new Result();
		// Indexes follow the thirteen entries of allColumns in order.
		result.id = cursor.getLong(0);
		result.liga_id = cursor.getLong(1);
		result.day = cursor.getString(2);
		result.group_name = cursor.getString(3);
		result.gameid = cursor.getLong(4);
		result.date = cursor.getString(5);
		result.hour = cursor.getString(6);
		result.team1name = cursor.getString(7);
		result.team1score = cursor.getInt(8);
		result.team1logopath = cursor.getString(9);
		result.team2name = cursor.getString(10);
		result.team2score = cursor.getInt(11);
		result.team2logopath = cursor.getString(12);

		return result;
	}

	/**
	 * Returns the row with this id, or a freshly constructed Result when no row has it, never
	 * null.
	 */
	public Result getResult(long result_id) {
		Result result = new Result();
		Cursor cursor = this.database.query("basketme_results", this.allColumns, ("id = " + String.valueOf(result_id)), null, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			result = cursorToResult(cursor);
		}
		// make sure to close the cursor
		cursor.close();
		return result;
	}
}
