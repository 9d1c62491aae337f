/*
 * Persists leagues in the basketme_ligas table and hands them back either as Liga objects or as a
 * raw cursor. After open, inserts go through DataHelper.INSERT_LIGA_SQL inside a transaction.
 * Reads share allColumns with cursorToLiga, and the list and cursor queries are ordered by the
 * orden column.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Liga;

import java.util.ArrayList;
import java.util.List;

public class LigasDataSource {
	  
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  /**
	   * The final entry aliases id to _id, giving the cursor from getCursorLigas the _id column
	   * that Android's CursorAdapter requires; cursorToLiga reads only the first seven columns.
	   */
	  private String[] allColumns = { "id",
			  						  "namefull",
			  						  "nameshort",
			  						  "logopath",
			  						  "imagpath",
			  						  "newsgroupid",
			  						  "orden",
									  "id as _id"};		  
			  
	  public LigasDataSource(Context context) {
		    dbHelper = new DataHelper(context);
	  }
	  
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
		    dbHelper.close();
	  }
	  
	  /**
	   * Binds id, the two names, the two paths, the news group id and the order into the seven
	   * placeholders of INSERT_LIGA_SQL; any exception rolls the transaction back and is rethrown
	   * as a RuntimeException.
	   */
	  public void insertarLiga(Liga liga) {
		    SQLiteStatement stmt = null;
		    try 
		    {
		    	database.beginTransaction();
		    	stmt = database.compileStatement(DataHelper.INSERT_LIGA_SQL);
		    	stmt.bindLong(1, liga.id);
		    	stmt.bindString(2, liga.namefull);	
		    	stmt.bindString(3, liga.nameshort);
		    	stmt.bindString(4, liga.logopath);
		    	stmt.bindString(5, liga.imagepath);
		    	stmt.bindLong(6, liga.newsgroupid);
		    	stmt.bindLong(7, liga.order);
		    	stmt.execute();
		    	database.setTransactionSuccessful();		    	
		    } 
		    catch (Exception e) {
		      e.printStackTrace();
	          throw new RuntimeException("createLiga failed");		    	
		    }
		    finally {
		    	database.endTransaction();
		    	if (stmt != null) stmt.close();
		    }
	  }
	  
	  /**
	   * Deletes by the league's id only; the other fields of the object are not consulted.
	   */
	  public void deleteLiga(Liga liga) {
		 	long id = liga.getId();
		    database.delete("basketme_ligas", "id"
		        + " = " + id, null);
	  }
	  
	  public void deleteAllLigas() {		
		  database.delete("basketme_ligas", null, null);
	  }	  
	  	  
	  public List<Liga> getAllLigas() {
		    List<Liga> ligas = new ArrayList<Liga>();
		    Cursor cursor = database.query("basketme_ligas",
		        allColumns, null, null, null, null, "orden");
		
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	Liga liga = cursorToLiga(cursor);
		    	ligas.add(liga);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return ligas;
		  }
	  
	  /**
	   * Returns the cursor already positioned on the first row and still open, so the caller owns
	   * it and must close it.
	   */
	  public Cursor getCursorLigas() {
		    Cursor cursor = database.query("basketme_ligas",
		        allColumns, null, null, null, null, "orden");		    
		    
		    cursor.moveToFirst();
		    return cursor;
		  }	  
	  
	  /**
	   * Fills the Liga from cursor indexes 0 to 6, in the allColumns order; the _id alias at index
	   * 7 is skipped.
	   */
	  private Liga cursorToLiga(Cursor cursor) {
		    Liga liga = new Liga();
		    liga.id = cursor.getLong(0);
		    liga.namefull = cursor.getString(1);
		    liga.nameshort = cursor.getString(2);
		    liga.logopath = cursor.getString(3);
		    liga.imagepath = cursor.getString(4);
		    liga.newsgroupid = cursor.getLong(5);
		    liga.order = cursor.getInt(6);
		    return liga;
		  }
	  
	  /**
	   * Looks up one league by id. When no row matches, the freshly constructed Liga is returned
	   * instead of null, so a null check cannot detect a missing league.
	   */
	  public Liga getLiga(long liga_id) {
		    Liga liga = new Liga();
		    Cursor cursor = database.query("basketme_ligas",
		        allColumns, "id = " + String.valueOf(liga_id), null, null, null, null);		    
		    
		    cursor.moveToFirst();
		    if (!cursor.isAfterLast())
		    	liga = cursorToLiga(cursor);
		    
		    cursor.close();
		    return liga;
	  }	    

}
