/*
 * Caches promotions in basketme_promociones through a DataHelper opened by open().
 * insertarPromocion writes one Promocion in its own transaction. getAllPromociones maps rows
 * ordered by id through cursorToPromocion. getCursorPromociones runs the same query and returns
 * the cursor open at its first row for the caller to close. Rows can be removed by object, by id
 * or all at once.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Promocion;

import java.util.ArrayList;
import java.util.List;

public class PromocionesDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  
	  
	  /**
	   * Field names differ from column names: adquired maps to acquired, imagen to imag and
	   * disponibles to available. cursorToPromocion reads these by positions 0 to 5, so the order
	   * here must stay in step.
	   */
	  private String[] allColumns = { "id", "title"
			  											, "points"
			  											, "acquired"
			  											, "imag"
													  	, "available"
													  	, "id as _id" };	
	 
	  public PromocionesDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	  }
	 
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	 
	  public void close() {
	    dbHelper.close();
	  }
	 	  
	  public void insertarPromocion(Promocion promocion) {
			SQLiteStatement stmt = null;
			try {
			    database.beginTransaction();
			    
			    // Compile statement and bind values
			    stmt = database.compileStatement("INSERT INTO basketme_promociones ("
			    		+ "id,"
			    		+ "title,"
			    		+ "points,"
			    		+ "acquired,"
			    		+ "imag,"
			    		+ "available"
			    		+ ") "
			    		+ "VALUES (?, ?, ?, ?, ?, ?)");
			    
			    stmt.bindLong(1, promocion.id);
			    stmt.bindString(2, promocion.title);
			    stmt.bindLong(3, promocion.points);
			    // The acquired flag is stored as 1 or 0 and read back as true for anything above
			    // 0.
			    stmt.bindLong(4, promocion.adquired?1:0);
			    stmt.bindString(5, promocion.imagen);
			    stmt.bindLong(6, promocion.disponibles);
			    
			    // Execute
			    stmt.execute();

			    // Marks the transaction for commit; otherwise endTransaction rolls the insert
			    // back.
			    database.setTransactionSuccessful();
			    
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("insertPromocion failed");			
			} finally {
			    database.endTransaction();
			    if (stmt != null) stmt.close();
			}		
	  }
	  
	  public void deletePromocion(Promocion promocion) {
		 database.delete("basketme_promociones",
				 "id = " + promocion.id, null);
	  }
	  
	  public void deleteAllPromociones() {
		 database.delete("basketme_promociones",null,null);
	  }
	  
	  /**
	   * Same effect as deletePromocion(Promocion) when only the id is at hand.
	   */
	  public void deletePromocion(long id) {
		  database.delete("basketme_promociones", "id="+id, null);
	  }
	  
	  public List<Promocion> getAllPromociones() {
		  
		    List<Promocion> promociones = new ArrayList<Promocion>();

		    Cursor cursor = database.query("basketme_promociones",
		        								allColumns, null, null, null, null
		        								,"id");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      Promocion promocion = cursorToPromocion(cursor);
		      promociones.add(promocion);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return promociones;
	  }
	  
	  public Cursor getCursorPromociones() {
		  
		  Cursor cursor = database.query("basketme_promociones",
		    								allColumns, null, null, null, null
		    								,"id");
		  cursor.moveToFirst();
		    
		    return cursor;
	  }



	private Promocion cursorToPromocion(Cursor cursor) {
	    Promocion promocion = new Promocion();
	    promocion.id=cursor.getLong(0);
	    promocion.title=cursor.getString(1);
	    promocion.points=cursor.getInt(2);
	    promocion.adquired=cursor.getInt(3)>0;
	    promocion.imagen=cursor.getString(4);
	    promocion.disponibles = cursor.getInt(5);
	    return promocion;
  }
  
  
}
