/*
 * Records which news ids have been read in the basketme_leidas table, a single _id column, through
 * a DataHelper opened by open(). marcarLeida inserts an id inside its own transaction. fueLeida
 * tests membership and getAllLeidas lists every id in ascending order.
 * NewsSmallDataSource.comprobarLeidas reads the same table to copy marks onto news rows.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class NoticiasLeidasDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  
	  private String[] allColumns = { "_id" };
	 
	  public NoticiasLeidasDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	  }
	 
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	 
	  public void close() {
	    dbHelper.close();
	  }
	 	  
	  public void marcarLeida(long id) {
			SQLiteStatement stmt = null;
			try {
			    database.beginTransaction();

			    
			    // Compile statement and bind values
			    stmt = database.compileStatement(
			    		"INSERT INTO basketme_leidas ("
			    		+"_id) VALUES (?)");
			    		
			    // This is a plain INSERT: if the table rejects a duplicate _id, the transaction
			    // rolls back and the failure surfaces as the RuntimeException below.
			    stmt.bindLong(1, id);
			    
			    stmt.execute();

			    database.setTransactionSuccessful();
			    
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("marcarLeida failed");			
			} finally {
			    database.endTransaction();
			    if (stmt != null) stmt.close();
			}		
	  }
	  
	  public void deleteLeida(long id) {
		  database.delete("basketme_leidas"
				  ,"_id = "+id, null);
	  }
	  
	  public void deleteAllLeidas() {
		  database.delete("basketme_leidas",null,null);
	  }
	  
	  
	  /**
	   * Returns an empty list when no id has been marked.
	   */
	  public List<Long> getAllLeidas() {
		    List<Long> lista_leidas = new ArrayList<Long>();
		 
		    Cursor cursor = database.query("basketme_leidas",
		        allColumns, null, null, null, null, "_id");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {

		      lista_leidas.add(cursor.getLong(0));
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return lista_leidas;
	  }
	  
	  
	  /**
	   * Returns true when at least one row has this _id and false for an empty result; the cursor
	   * is closed either way.
	   */
	  public boolean fueLeida(long new_id)
	  {
		  boolean resultado=false;
		 
		    Cursor cursor = database.query("basketme_leidas",
		        allColumns, "_id="+new_id, null, null, null, null);
		 
		    cursor.moveToFirst();
		    if (!cursor.isAfterLast()) {
		    	resultado=true;
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return resultado;
		  
	  }
	  
}
