/*
 * Caches detailed promotions in basketme_detallepromos through a DataHelper opened by open().
 * insertarPromoDetailed writes one PromoDetailed in its own transaction. getPromoDetailed fetches
 * one row by id and returns null when it is absent. getAllPromosDetailed lists every row ordered
 * by id, and both readers map rows with cursorToPromocion. getCursorPromosDetailed returns an open
 * cursor at its first row for the caller to close.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.PromoDetailed;

import java.util.ArrayList;
import java.util.List;

public class PromosDetailedDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  
	  
	  /**
	   * The text column is not selected, so reads find contenido at position 5 and the _id alias
	   * at 6; cursorToPromocion depends on this order.
	   */
	  private String[] allColumns = { "id", "title"
			  											, "points"
			  											, "acquired"
			  											, "imag"
													  	, "contenido"
													  	, "id as _id" };	
	 
	  public PromosDetailedDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	  }
	 
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	 
	  public void close() {
	    dbHelper.close();
	  }
	 	  
	  public void insertarPromoDetailed(PromoDetailed promocion) {
			SQLiteStatement stmt = null;
			try {
			    database.beginTransaction();
			    
			    // Compile statement and bind values
			    stmt = database.compileStatement("INSERT INTO basketme_detallepromos ("
			    		+ "id,"
			    		+ "title,"
			    		+ "points,"
			    		+ "acquired,"
			    		+ "imag,"
			    		+ "text,"
			    		+ "contenido"
			    		+ ") "
			    		+ "VALUES (?, ?, ?, ?, ?, ?, ?)");
			    
			    stmt.bindLong(1, promocion.id);
			    stmt.bindString(2, promocion.title);
			    stmt.bindLong(3, promocion.points);
			    stmt.bindLong(4, promocion.adquired?1:0);
			    stmt.bindString(5, promocion.imagen);
			    // The same contenido value fills both the text and contenido columns; only
			    // contenido is read back through allColumns.
			    stmt.bindString(6, promocion.contenido);
			    stmt.bindString(7, promocion.contenido);
			    
			    // Execute
			    stmt.execute();

			    // Without this mark, endTransaction in the finally block rolls the insert back.
			    database.setTransactionSuccessful();
			    
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("insertarPromoDetailed failed");			
			} finally {
			    database.endTransaction();
			    if (stmt != null) stmt.close();
			}		
	  }
	  
	  public void deletePromoDetailed(PromoDetailed promocion) {
		 database.delete("basketme_detallepromos",
				 "id = " + promocion.id, null);
	  }
	  
	  public void deleteAllPromosDetailed() {
		 database.delete("basketme_detallepromos",null,null);
	  }
	  
	  public void deletePromoDetailed(long id) {
		  database.delete("basketme_detallepromos", "id="+id, null);
	  }
	  
	  public List<PromoDetailed> getAllPromosDetailed() {
		  
		    List<PromoDetailed> promociones = new ArrayList<PromoDetailed>();

		    Cursor cursor = database.query("basketme_detallepromos",
		        								allColumns, null, null, null, null
		        								,"id");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromoDetailed promocion = cursorToPromocion(cursor);
		      promociones.add(promocion);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return promociones;
	  }
	  
	  public PromoDetailed getPromoDetailed(long promoId) {
		  
		    // Only the first matching row is mapped; a promoId with no row yields null.
		    Cursor cursor = database.query("basketme_detallepromos",
		        								allColumns, "id="+promoId, null, null, null
		        								,null);
		 
		    cursor.moveToFirst();
		    
		    if (!cursor.isAfterLast()) {
		      PromoDetailed promocion = cursorToPromocion(cursor);
		      // The cursor is closed on both branches before returning, since no caller receives
		      // it.
		      cursor.close();
		      return promocion;
		    }
		    else
		    {
		    	 cursor.close();
		    	return null;
		    }
	  }
	  
	  public Cursor getCursorPromosDetailed() {
		  
		  Cursor cursor = database.query("basketme_detallepromos",
		    								allColumns, null, null, null, null
		    								,"id");
		  cursor.moveToFirst();
		    
		    return cursor;
	  }



	/**
	 * It has the same name as the mapper in PromocionesDataSource but builds a PromoDetailed,
	 * which has no available count and reads contenido at position 5.
	 */
	private PromoDetailed cursorToPromocion(Cursor cursor) {
	    PromoDetailed promocion = new PromoDetailed();
	    promocion.id=cursor.getLong(0);
	    promocion.title=cursor.getString(1);
	    promocion.points=cursor.getInt(2);
	    promocion.adquired=cursor.getInt(3)>0;
	    promocion.imagen=cursor.getString(4);
	    promocion.contenido = cursor.getString(5);
	    return promocion;
  }
  
  
}
