/*
 * Keeps the per-league list of available days in the basketme_liga_av_days table, mapping each row
 * to a LigaAvailableDay holding a league id and a day string. Callers open the source before use
 * and close it afterwards. Inserts run in a transaction, deletions filter by league, and both
 * queries share allColumns with cursorToLigaAvailableDay.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.LigaAvailableDay;

import java.util.ArrayList;
import java.util.List;

public class LigaAvailableDaysDataSource {
	
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	
	/**
	 * Only liga_id and day are selected; the queries still sort by the table's _id column even
	 * though it is not returned.
	 */
	private String[] allColumns = { "liga_id",
			  						"day"
			  						};

	public LigaAvailableDaysDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	}
	
	public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
	    dbHelper.close();
	}
	
	/**
	 * Inserts one league and day pair through DataHelper.INSERT_AVAILABLE_DAYS_SQL, binding league
	 * id to the first placeholder and the day string to the second.
	 */
	public void insertarLigaAvailableDaty(LigaAvailableDay ligaAvDay) {
	    SQLiteStatement stmt = null;
	    try
	    {
	    	database.beginTransaction();
	    	stmt = database.compileStatement(DataHelper.INSERT_AVAILABLE_DAYS_SQL);
	    	stmt.bindLong(1, ligaAvDay.ligaId);
	    	// A null day string makes bindString throw, which the catch turns into a
	    	// RuntimeException after the transaction is rolled back.
	    	stmt.bindString(2, ligaAvDay.available_day);
	    	stmt.execute();
	    	database.setTransactionSuccessful();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
          throw new RuntimeException("insertLigaAvDays failed");
	    }
	    finally {
	    	database.endTransaction();
	    	if (stmt != null) stmt.close();
	    }
	  }
	
	/**
	 * Deletes every day of the given object's league, not just its own day, since only the league
	 * id reaches the WHERE clause.
	 */
	public void deleteLigaAvailableDays(LigaAvailableDay ligaAvDay) {
	 	long id = ligaAvDay.getLigaId();
	    database.delete("basketme_liga_av_days", "liga_id"
	        + " = " + id, null);
	}
	
	public void deleteAllAvailableDays() {		
		database.delete("basketme_liga_av_days", null, null);
	}
	
	public void deleteAllLigaAvailableDays(Long liga_id) {		
		database.delete("basketme_liga_av_days",
		        "liga_id" + " = " + liga_id, null);
	}	

	/**
	 * Returns all days of all leagues in _id order, or an empty list when the table is empty.
	 */
	public List<LigaAvailableDay> getAllLigasAvailableDays() {
	    List<LigaAvailableDay> ligaAvDays = new ArrayList<LigaAvailableDay>();
	    Cursor cursor = database.query("basketme_liga_av_days",
	        allColumns, null, null, null, null, "_id");
	
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	LigaAvailableDay ligaAvDay = cursorToLigaAvailableDay(cursor);
	    	ligaAvDays.add(ligaAvDay);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return ligaAvDays;
	}	
	
	/**
	 * Returns the days of one league in _id order, or an empty list when the league has none.
	 */
	public List<LigaAvailableDay> getLigaAvailableDays(long liga_id) {
	    List<LigaAvailableDay> ligaAvDays = new ArrayList<LigaAvailableDay>();
	    Cursor cursor = database.query("basketme_liga_av_days",
	        allColumns, "liga_id" + "=" + liga_id, 
	        null, null, null, "_id");
	
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	LigaAvailableDay ligaAvDay = cursorToLigaAvailableDay(cursor);
	    	ligaAvDays.add(ligaAvDay);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return ligaAvDays;
	}	
	
	/**
	 * Index 0 is liga_id and index 1 is day, matching the allColumns order.
	 */
	private LigaAvailableDay cursorToLigaAvailableDay(Cursor cursor) {
	    LigaAvailableDay ligaAvDay = new LigaAvailableDay();
	    ligaAvDay.setLigaId(cursor.getLong(0));
	    ligaAvDay.setAvailable_day(cursor.getString(1));
	    return ligaAvDay;
	  }	
}
