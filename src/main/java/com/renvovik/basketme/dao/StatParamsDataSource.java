package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.StatParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * This class manages the statParams in the database
 *
 *
 */
public class StatParamsDataSource {

	/**
	 * Null until open() is called; every method below uses it without a check.
	 */
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	private String[] allColumns = { "id", "liga_id","name"};

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public StatParamsDataSource(Context context) {
		this.dbHelper = new DataHelper(context);
	}

	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Inserta un parametro estadistico en la base de datos.
	 *
	 * @param statParam
	 *            que se introduce en la base de datos
	 */
	public void insertarStatParam(StatParam statParam) {
		SQLiteStatement stmt = null;
		try {
			this.database.beginTransaction();
 
			// id is bound explicitly, and deleteStatParam identifies a row by the pair id and
			// liga_id.
			stmt = this.database.compileStatement("INSERT INTO basketme_statparams (id,liga_id,name) VALUES (?, ?, ?)");
			stmt.bindLong(1, statParam.statParamId);
			stmt.bindLong(2, statParam.ligaId);
			stmt.bindString(3, statParam.name);
			stmt.execute();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The message names createLiga although this inserts a stat param, and the cause is
			// only printed.
			throw new RuntimeException("createLiga failed");
		} finally {
			// Runs even on failure; without setTransactionSuccessful the insert is rolled back.
			this.database.endTransaction();
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Borra un parametro estadisitco de un deporte de la base de datos.
	 *
	 * @param statParam
	 *            que se borra
	 */
	public void deleteStatParam(StatParam statParam) {
		this.database.delete("basketme_statparams", "id = " + statParam.getStatParamId() + " AND liga_id = " + statParam.ligaId , null);
	}

	/**
	 * Borra la tabla de parametros estadisticos
	 *
	 */
	public void deleteAllStatParams() {
		this.database.delete("basketme_statparams", null, null);
	}

	/**
	 * Borra los parametros estadisticos de una liga
	 *
	 */
	public void deleteAllLigaStatParams(Long liga_id) {
		// A null liga_id gives "liga_id = null", which matches no row.
		this.database.delete("basketme_statparams", "liga_id = " + liga_id, null);
	}

	/**
	 * Devuelve todos los parametros estadisticos de la base de datos
	 *
	 * @return lista de parametros estadisticos
	 */
	public List<StatParam> getAllStatParams() {
		List<StatParam> statParams = new ArrayList<StatParam>();
		Cursor cursor = this.database.query("basketme_statparams", this.allColumns, null, null, null, null,
				"id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			StatParam statParam = cursorToStatParam(cursor);
			statParams.add(statParam);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		// The query already orders by id; this sort then applies StatParam's own compareTo, which
		// decides the final order.
		Collections.sort(statParams);
		return statParams;
	}

	/**
	 * Devuelve los parametros estadisticos de un deporte segun la liga
	 *
	 * @param liga_id
	 *            del deporte en cuestion
	 * @return lista de parametros estadisticos
	 */
	public List<StatParam> getStatParams(long liga_id) {
		List<StatParam> statParams = new ArrayList<StatParam>();
		Cursor cursor = this.database.query("basketme_statparams", this.allColumns,  ("liga_id=" + liga_id), null, null, null,
				"id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			StatParam statParam = cursorToStatParam(cursor);
			statParams.add(statParam);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		Collections.sort(statParams);
		return statParams;
	}

	/**
	 * Transforma un cursor que apunta a una entrada en la base de datos a un
	 * objeto StatParam
	 *
	 * @param cursor
	 * @return StatParam
	 */
	private StatParam cursorToStatParam(Cursor cursor) {
		StatParam statParam = new StatParam();

		// statParamId is read with getInt, so ids are kept within the int range.
		statParam.statParamId = cursor.getInt(0);
		statParam.ligaId = cursor.getLong(1);
		statParam.name = cursor.getString(2);

		return statParam;
	}

}
