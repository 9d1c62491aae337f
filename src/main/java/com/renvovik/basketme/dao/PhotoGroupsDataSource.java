/*
 * Keeps photo album groups per league in basketme_photogroups through a DataHelper opened by
 * open(). insertarPhotoGroup writes one group in its own transaction and takes the display
 * position separately from the object. The readers filter by liga_id, or read everything, and sort
 * by that stored orden, mapping rows to PhotoGroups in cursorToPhotoGroup. getCursorPhotoGroups
 * hands back an open cursor at its first row for the caller to close.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.PhotoGroups;

import java.util.ArrayList;
import java.util.List;

public class PhotoGroupsDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  
	  /**
	   * cursorToPhotoGroup reads positions 0 to 6 by index, so this order must match it; "id as
	   * _id" supplies the _id column Android cursor adapters need.
	   */
	  private String[] allColumns = { "id"
			  ,"liga_id"
			  , "name", "content",
			  "iconpath","hasgroups", 
			  "orden", "id as _id"} ;
	 
	  public PhotoGroupsDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	  }
	 
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	 
	  public void close() {
	    dbHelper.close();
	  }
	 	  
	  /**
	   * orden comes from the caller rather than from photogroup, so the position a caller passes
	   * becomes the sort key of every query in this class.
	   */
	  public void insertarPhotoGroup(PhotoGroups photogroup,int orden) {
			SQLiteStatement stmt = null;
			try {

			    // The statement is a plain INSERT, unlike the REPLACE used for news: if the table
			    // rejects a repeated id, the insert rolls back and is rethrown as a
			    // RuntimeException.
			    database.beginTransaction();
			    // Compile statement and bind values
			    stmt = database.compileStatement(
			    		"INSERT INTO basketme_photogroups ("
			    		+"id,liga_id,name"
			    		+",content,iconpath"
			    		+",hasgroups,orden"+
			    		") VALUES (?, ?, ?, ?, ?, ?, ?)");
			    
			    stmt.bindLong(1, photogroup.id);
			    stmt.bindLong(2, photogroup.liga_id);
			    stmt.bindString(3, photogroup.name);
			    stmt.bindLong(4, photogroup.content);
			    stmt.bindString(5, photogroup.icon_path);
			    // hasgroups is stored as 1 or 0 and read back as true for anything above 0.
			    stmt.bindLong(6, photogroup.hasgroups?1:0);
			    stmt.bindLong(7, orden);
			    
			    // Execute
			    stmt.execute();

			    // Only this call makes endTransaction commit; reaching finally without it rolls
			    // the insert back.
			    database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("insertarPhotoGroups failed");			
			} finally {
			    database.endTransaction();
			    if (stmt != null) stmt.close();
			}		
	  }
	  
	  public void deletePhotoGroup(PhotoGroups photogroup) {
		 long id = photogroup.getId();
		 database.delete("basketme_photogroups",
				 "id = " + id, null);
	  }
	  
	  public void deleteAllPhotoGroups() {
		 database.delete("basketme_photogroups",null,null);
	  }
	  
	  /**
	   * A null liga_id builds "liga_id = null", which in SQL matches no row, so nothing is
	   * deleted.
	   */
	  public void deleteAllLigaPhotoGroups(Long liga_id) {
		 database.delete("basketme_photogroups"
				 ,"liga_id = "+liga_id,null);
	  }
	  
	  public List<PhotoGroups> getAllPhotoGroups() {
		    List<PhotoGroups> photogroups = new ArrayList<PhotoGroups>();
		 
		    Cursor cursor = database.query("basketme_photogroups",
		        allColumns, null, null, null, null, "orden");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PhotoGroups photogroup = cursorToPhotoGroup(cursor);
		      photogroups.add(photogroup);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return photogroups;
	  }
	  
	  public List<PhotoGroups> getPhotoGroups(long liga_id) {
		    List<PhotoGroups> photogroups = new ArrayList<PhotoGroups>();
		 
		    // With groups of orden 2, 0 and 1 in the same league, the list comes back in orden 0,
		    // 1, 2.
		    Cursor cursor = database.query("basketme_photogroups",
		        allColumns, "liga_id="+liga_id, null, null, null,
		        "orden");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PhotoGroups photogroup = cursorToPhotoGroup(cursor);
		      photogroups.add(photogroup);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return photogroups;
	  }
	  
	  
	  public Cursor getCursorPhotoGroups(long liga_id) {
		 
		    Cursor lCursor = database.query("basketme_photogroups",
		        allColumns, "liga_id="+liga_id, null, null, null,
		        "orden");
		 
		    // When a cursor exists it is moved to its first row before return; the caller must
		    // close it.
		    if(lCursor!=null)
		    {
		    	lCursor.moveToFirst();
		    }
		    
		    return lCursor;
	  }
	  
	private PhotoGroups cursorToPhotoGroup(Cursor cursor) {
	    PhotoGroups photogroup = new PhotoGroups();
	    photogroup.id=cursor.getLong(0);
	    photogroup.liga_id=cursor.getLong(1);
	    photogroup.name=cursor.getString(2);
	    photogroup.content=cursor.getInt(3);
	    photogroup.icon_path=cursor.getString(4);
	    photogroup.hasgroups=cursor.getInt(5)>0;
	    // Position 7, the _id alias, is not read.
	    photogroup.orden=cursor.getInt(6);
	    return photogroup;
    }
	  

}
