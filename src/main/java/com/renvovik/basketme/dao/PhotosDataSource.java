/*
 * Stores the photos of each photo group in basketme_photos through a DataHelper opened by open().
 * insertarPhoto adds one row in its own transaction without supplying _id. Every reader orders by
 * _id. List readers map rows with cursorToPhoto and close the cursor, while getCursorPhotosGroup
 * leaves its cursor to the caller.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Photos;

import java.util.ArrayList;
import java.util.List;

public class PhotosDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  
	  /**
	   * Here the key column is _id itself, read at position 0 by cursorToPhoto; this order must
	   * match that mapper.
	   */
	  private String[] allColumns = { "_id",
			  "photogroup_id", "name","photothumb",
			  "photofull"};
	 
	  public PhotosDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	  }
	 
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	 
	  public void close() {
	    dbHelper.close();
	  }
	 	  
	  public void insertarPhoto(Photos photo) {
			SQLiteStatement stmt = null;
			try {
			    database.beginTransaction();

			    
			    // Compile statement and bind values
			    stmt = database.compileStatement(
			    		"INSERT INTO basketme_photos ("
			    		+ "photogroup_id,name"
			    		+",photothumb,photofull"
			    		+ ") VALUES (?, ?, ?, ?)");
			    		
			    // _id is left out of the insert, so its value comes from the table definition
			    // rather than from photo.id.
			    stmt.bindLong(1, photo.photogroup_id);
			    stmt.bindString(2, photo.name);
			    stmt.bindString(3, photo.photothumb);
			    stmt.bindString(4, photo.photofull);
			    
			    stmt.execute();

			    database.setTransactionSuccessful();
			    
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("insertarPhoto failed");			
			} finally {
			    database.endTransaction();
			    // The statement is closed after endTransaction, and only if compileStatement got
			    // far enough to create it.
			    if (stmt != null) stmt.close();
			}		
	  }
	  
	  public void deletePhoto(Photos photo) {
		  database.delete("basketme_photos",
				  "_id = " + photo.getId(), null);
	  }
	  
	  public void deleteAllPhotos() {
		  database.delete("basketme_photos",null,null);
	  }
	  
	  /**
	   * Removes every photo of the group; a null group_id builds "photogroup_id = null", which in
	   * SQL matches no row.
	   */
	  public void deletePhotosGroup(Long group_id) {
		  database.delete("basketme_photos"
				  ,"photogroup_id = " + group_id,null);
	  }
	  
	  public List<Photos> getAllPhotos() {
		    List<Photos> photos = new ArrayList<Photos>();
		 
		    Cursor cursor = database.query("basketme_photos",
		        allColumns, null, null, null, null, "_id");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      Photos photo = cursorToPhoto(cursor);
		      photos.add(photo);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return photos;
	  }
	  
	public List<Photos> getPhotosGroup(long group_id) {
	    List<Photos> photos = new ArrayList<Photos>();
	 
	    Cursor cursor = database.query("basketme_photos",
	        allColumns, "photogroup_id="
	        +group_id, null, null, null, "_id");
	 
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      Photos photo = cursorToPhoto(cursor);
	      photos.add(photo);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return photos;
  }
	
	public Cursor getCursorPhotosGroup(long group_id) {
		 
	    Cursor cursor = database.query("basketme_photos",
	        allColumns, "photogroup_id="
	        +group_id, null, null, null, "_id");
	 
	    // The cursor is already on its first row; the caller owns it and must close it.
	    cursor.moveToFirst();
	    return cursor;
	  
	}
	  
	private Photos cursorToPhoto(Cursor cursor) {
	    Photos photo = new Photos();
	    photo.id=cursor.getLong(0);
	    photo.photogroup_id=cursor.getLong(1);
	    photo.name=cursor.getString(2);
	    photo.photothumb=cursor.getString(3);
	    photo.photofull=cursor.getString(4);
	    return photo;
  }
  
  
}
