/*
 * Stores and reads statistic rows in the basketme_estadisticas SQLite table, converting between
 * DatoEstadistico objects and table rows. A caller constructs the source, calls open to obtain the
 * writable database, runs inserts, deletes or queries, then calls close. Every method except the
 * constructor and close uses the database field that open sets, so it must be called first.
 * Queries share allColumns with cursorToDatoEstadistico, so the array order fixes which cursor
 * index each field is read from.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.DatoEstadistico;

import java.util.ArrayList;
import java.util.List;

public class DatosEstadisticosDataSource {
	 // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  	  
	  /**
	   * Column order here is what cursorToDatoEstadistico relies on: index 0 is liga_id and index
	   * 8 is _id, so reordering or inserting a column shifts every read.
	   */
	  private String[] allColumns = { "liga_id",
			  						  "paramstat_id",
			  						  "orden_pattern",
			  						  "name",
			  						  "team",
			  						  "logo",
			  						  "games",
			  						  "value",
			  						  "_id"}; 
	  
	  public DatosEstadisticosDataSource(Context context) {
		    dbHelper = new DataHelper(context);
	  }
	  
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
		    dbHelper.close();
	  }
	  
	  /**
	   * Writes one row inside its own transaction. With REPLACE, when the new row clashes with an
	   * existing row on a unique or primary key, SQLite removes the old row first, so inserting
	   * the same _id again overwrites it instead of failing.
	   */
	  public void insertarDatoEstadistico(DatoEstadistico datoEstadistico) {
		    SQLiteStatement stmt = null;
		    try 
		    {
		    	database.beginTransaction();
		    	stmt = database.compileStatement("REPLACE INTO basketme_estadisticas (_id,liga_id,paramstat_id,orden_pattern,name,team,logo,games,value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
		    	stmt.bindLong(1, datoEstadistico.id);
		    	stmt.bindLong(2, datoEstadistico.liga_id);	
		    	stmt.bindLong(3, datoEstadistico.paramstat_id);
		    	stmt.bindLong(4, datoEstadistico.orden_pattern);
		    	// Android's bindString throws on null, so a null name, team, logo or value aborts
		    	// the insert through the catch block.
		    	stmt.bindString(5, datoEstadistico.player_name);
		    	stmt.bindString(6, datoEstadistico.team_name);
		    	stmt.bindString(7, datoEstadistico.logo_team);
		    	stmt.bindLong(8, datoEstadistico.games);
		    	stmt.bindString(9, datoEstadistico.dato);
		    	stmt.execute();
		    	database.setTransactionSuccessful();		    	
		    } 
		    catch (Exception e) {
		      e.printStackTrace();
	          // Any failure is logged and rethrown unchecked; because setTransactionSuccessful was
	          // not reached, endTransaction rolls the write back.
	          throw new RuntimeException("insertDatoEstadistico failed");		    	
		    }
		    finally {
		    	// Runs on both paths: it commits only if the transaction was marked successful,
		    	// then the compiled statement is released.
		    	database.endTransaction();
		    	if (stmt != null) stmt.close();
		    }
		  }
	  
	  /**
	   * Removes every row sharing the object's league, stat parameter and ordering pattern; id and
	   * the text fields are ignored, so one call can delete many rows.
	   */
	  public void deleteDatosEstadisticos(DatoEstadistico datoEstadistico) {
		    database.delete("basketme_estadisticas",
		        "liga_id" + " = " + datoEstadistico.liga_id +
		        " AND " + "paramstat_id" + " = " + datoEstadistico.paramstat_id +
		        " AND " + "orden_pattern" + " = " + datoEstadistico.orden_pattern, 
		        				null);
		  }
	  
	  public void deleteAllDatosEstadisticos() {
		    database.delete("basketme_estadisticas", null, null);
	  }
	  
	  /**
	   * Deletes all statistics for one league. The Long is concatenated into the clause, so a null
	   * argument yields the text liga_id = null, which matches no row.
	   */
	  public void deleteAllLigaDatosEstadisticos(Long liga_id) {
		    database.delete("basketme_estadisticas",
		        "liga_id" + " = " + liga_id, null);
	  }		  
	  
	  public List<DatoEstadistico> getAllDatosEstadisticos() {
		    List<DatoEstadistico> datosEstadisticos = new ArrayList<DatoEstadistico>();

		    Cursor cursor = database.query("basketme_estadisticas",
		        allColumns, null, null, null, null, "_id");

		    // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		    // skipped and an empty list is returned.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	DatoEstadistico datoEstadistico = cursorToDatoEstadistico(cursor);
		    	datosEstadisticos.add(datoEstadistico);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return datosEstadisticos;
		  }
	  
	  /**
	   * Returns the rows for one league, stat parameter and pattern, ordered by _id; for example
	   * liga_id 3, paramstat_id 7, orden_pattern 1 builds the clause liga_id=3 AND paramstat_id=7
	   * AND orden_pattern=1.
	   */
	  public List<DatoEstadistico> getDatosEstadisticos(long liga_id, int paramstat_id, int orden_pattern) {
		    List<DatoEstadistico> datosEstadisticos = new ArrayList<DatoEstadistico>();

		    Cursor cursor = database.query("basketme_estadisticas",
		        allColumns,
		        "liga_id" + "=" + liga_id + " AND " +
		        "paramstat_id" + "=" + paramstat_id + " AND " +
		        "orden_pattern" + "=" + orden_pattern,
		        null, null, null, "_id");

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	DatoEstadistico datoEstadistico = cursorToDatoEstadistico(cursor);
		    	datosEstadisticos.add(datoEstadistico);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return datosEstadisticos;
		  }	  
		  
	  /**
	   * Reads the current row by position, not by name, so it only works with cursors built from
	   * allColumns.
	   */
	  private DatoEstadistico cursorToDatoEstadistico(Cursor cursor) {
		    DatoEstadistico datoEstadistico = new DatoEstadistico();
		    datoEstadistico.liga_id = cursor.getLong(0);
		    datoEstadistico.paramstat_id = cursor.getInt(1);
		    datoEstadistico.orden_pattern = cursor.getInt(2);
		    datoEstadistico.player_name = cursor.getString(3);
		    datoEstadistico.team_name = cursor.getString(4);
		    datoEstadistico.logo_team = cursor.getString(5);
		    datoEstadistico.games = cursor.getInt(6);
		    datoEstadistico.dato = cursor.getString(7);
		    datoEstadistico.id = cursor.getLong(8);
		    return datoEstadistico;
		  }	  	  
}
