/*
 * Stores and reads news summaries in the basketme_newssmall SQLite table through a DataHelper
 * opened by open(). insertarNewsSmall writes one row with a REPLACE statement inside its own
 * transaction. The id-bounded deletes and queries let callers keep only a window of news per
 * group. List readers map each row to a NewSmall through cursorToNewSmall and close their cursor,
 * while the getCursor variants return an open cursor for the caller to close. comprobarLeidas
 * copies read marks from basketme_leidas onto news rows. open() must come before any other call,
 * since database stays null until then.
 */
package com.renvovik.basketme.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.NewSmall;

import java.util.ArrayList;
import java.util.List;

public class NewsSmallDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  
	  /**
	   * Column order is fixed: cursorToNewSmall reads positions 0 to 7 by index, so adding or
	   * reordering names here shifts every mapped field. The trailing "id as _id" alias gives
	   * Android cursor adapters the _id column they require; the mapper ignores it.
	   */
	  private String[] allColumns = { "id",
			  "newsgroup_id", "title","date",
			  "hour", "photo", "hasvideo", 
			  "leida", "id as _id"};
	 
	  public NewsSmallDataSource(Context context) {
	    dbHelper = new DataHelper(context);
	  }
	 
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	 
	  public void close() {
	    // Closing the helper leaves database unusable; call open() again before any further query
	    // or write.
	    dbHelper.close();
	  }
	 	  
	  public void insertarNewsSmall(NewSmall newssmall) {
			SQLiteStatement stmt = null;
			try {
			    // The REPLACE statement below overwrites a row whose key conflicts instead of
			    // failing, so storing the same news again updates it in place, including its leida
			    // flag.
			    database.beginTransaction();

			    
			    // Compile statement and bind values
			    stmt = database.compileStatement(
			    		"REPLACE INTO basketme_newssmall ("
			    		+"id,newsgroup_id"
			    		+",title,date"
			    		+",hour,photo"
			    		+",hasvideo,leida"
			    		+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
			    		
			    stmt.bindLong(1, newssmall.id);
			    stmt.bindLong(2, newssmall.newsgroup_id);
			    stmt.bindString(3, newssmall.title);
			    stmt.bindString(4, newssmall.date);
			    stmt.bindString(5, newssmall.hour);
			    stmt.bindString(6, newssmall.photo_path);
			    // Booleans are stored as 1 or 0; cursorToNewSmall turns any value above 0 back
			    // into true.
			    stmt.bindLong(7, newssmall.has_video?1:0);
			    stmt.bindLong(8, newssmall.leida?1:0);
			    
			    stmt.execute();

			    // Without this mark, endTransaction in the finally block rolls the insert back.
			    database.setTransactionSuccessful();
			    
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure during compile, bind or execute is reported as this RuntimeException
				// after the stack trace prints, and the transaction is rolled back.
				throw new RuntimeException("insertarNewSmall failed");			
			} finally {
			    database.endTransaction();
			    if (stmt != null) stmt.close();
			}		
	  }
	  
	  public void deleteNewSmall(NewSmall newssmall) {
		  database.delete("basketme_newssmall",
				  "id = " + newssmall.getId(), null);
	  }
	  
	  public void deleteAllNewsSmall() {
		  database.delete("basketme_newssmall",null,null);
	  }
	  
	  public void deleteAllNewsGroupNewsSmall(Long newsgroup_id) {
		  // A null newsgroup_id concatenates to "newsgroup_id = null", which in SQL matches no
		  // row, so nothing is deleted.
		  database.delete("basketme_newssmall","newsgroup_id = " + newsgroup_id,null);
	  }
	  
	  public void deleteNewsSmall(long lastnew_id) {
		  // Removes every row with an id below the bound, across all groups: with lastnew_id 100,
		  // ids up to 99 go and 100 stays.
		  database.delete("basketme_newssmall","id<"+lastnew_id, null);
	  }
	  
	  public void deleteNewsGroupNewsSmall(Long newsgroup_id, long lastnew_id) {
		  database.delete("basketme_newssmall","newsgroup_id = "
				  + newsgroup_id+" AND id<"+lastnew_id,null);
	  }
	  
	  /**
	   * Rows come back ordered by id ascending; an empty table yields an empty list.
	   */
	  public List<NewSmall> getAllNewsSmall() {
		    List<NewSmall> news_smalls = new ArrayList<NewSmall>();
		 
		    Cursor cursor = database.query("basketme_newssmall",
		        allColumns, null, null, null, null, "id");
		 
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      NewSmall new_small = cursorToNewSmall(cursor);
		      news_smalls.add(new_small);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return news_smalls;
	  }
	  
	public List<NewSmall> getGroupNewsSmall(long newsgroup_id, long lastnew_id) {
	    List<NewSmall> news_smalls = new ArrayList<NewSmall>();
	 
	    // Returns only news newer than lastnew_id, newest first: with rows 50 to 53 in the group
	    // and lastnew_id 50, the list holds 53, 52, 51.
	    Cursor cursor = database.query("basketme_newssmall",
	        allColumns, "newsgroup_id="
	        +newsgroup_id+" AND id>"
	        +lastnew_id, null, null, null, "id DESC");
	 
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      NewSmall new_small = cursorToNewSmall(cursor);
	      news_smalls.add(new_small);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return news_smalls;
  }
	
	public Cursor getCursorGroupNewsSmall(long newsgroup_id, long lastnew_id) {
		Cursor cursor = database.query("basketme_newssmall",
		        allColumns, "newsgroup_id="
		        +newsgroup_id+" AND id>"
		        +lastnew_id, null, null, null, "id DESC");
		 
			// The cursor is already moved to its first row; the caller owns it and must close it.
			cursor.moveToFirst();
			
			return cursor;
		  
	}
	public Cursor getCursorGroupNewsSmall(long newsgroup_id) {
		Cursor cursor = database.query("basketme_newssmall",
		        allColumns, "newsgroup_id="
		        +newsgroup_id, null, null, null,
		        "id DESC");
			 
		cursor.moveToFirst();
		
		return cursor;
		  
	}
	
	  
	private NewSmall cursorToNewSmall(Cursor cursor) {
		   NewSmall new_small = new NewSmall();

		    new_small.id=cursor.getLong(0);
		    new_small.newsgroup_id=cursor.getLong(1);
		    new_small.title=cursor.getString(2);
		    new_small.date=cursor.getString(3);
		    new_small.hour=cursor.getString(4);
		    new_small.photo_path=cursor.getString(5);
		    new_small.has_video=cursor.getInt(6)>0;
		    new_small.leida=cursor.getInt(7)>0;
		    
		    return new_small;
	  }
  
  
  public long getGroupLastNewId(long newsgroup_id) {
	  
	    long last_new_id=0;

	    String[] columns = { "MIN(id)" };
	    // MIN(id) gives the oldest stored id of the group; the 0 default is kept only when the
	    // query returns no row.
	    Cursor cursor = database.query("basketme_newssmall",
	        columns, "newsgroup_id="
	        +newsgroup_id, null, null, null, null);
	 
	    cursor.moveToFirst();
	    if (!cursor.isAfterLast()) {
	      last_new_id = cursor.getLong(0);
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return last_new_id;
 }
  
 
  public void marcarLeida(long id)
  {
	    ContentValues args = new ContentValues();
	    // Sets the read flag on the row with this id; an id with no matching row updates nothing.
	    args.put("leida","1");
	    database.update("basketme_newssmall"
	    			, args, "id = " + id, null);
  }
  
  public void comprobarLeidas()
  {
	    String[] columns = {"_id" };
	    // Every id recorded in basketme_leidas is passed through marcarLeida in ascending order,
	    // putting back marks that rows rewritten by insertarNewsSmall with leida false would
	    // otherwise lack.
	    Cursor cursor = database.query("basketme_leidas",
	        columns, null, null, null, null, "_id");
	 
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      marcarLeida(cursor.getLong(0));
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
  }
	
}
