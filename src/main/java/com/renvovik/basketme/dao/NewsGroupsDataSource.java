/*
 * Tracks news groups in basketme_newsgroups, each with an id, a name and the id of its latest
 * article. After open, groups are inserted in a transaction, updated in place by id, deleted by id
 * or by name, and read either as a full list or as just the stored latest-article id through
 * getLastNewId.
 */
package com.renvovik.basketme.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.NewsGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsGroupsDataSource {
	
	// Database fields
	  private SQLiteDatabase database;
	  private DataHelper dbHelper;
	  private String[] allColumns = { "id",
			  						  "name",
			  						  "lastnew_id"
		  	};
	  
	  public NewsGroupsDataSource(Context context) {
		    dbHelper = new DataHelper(context);
	  }
	  
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
		    dbHelper.close();
	  }
	  
	  /**
	   * Inserts id, name and lastnew_id as one row; failures are logged, rolled back and rethrown
	   * as a RuntimeException.
	   */
	  public void insertarNewsGroup(NewsGroup newsGroup) {
		    SQLiteStatement stmt = null;
		    try 
		    {
		    	database.beginTransaction();
		    	stmt = database.compileStatement("INSERT INTO basketme_newsgroups (id,name,lastnew_id) VALUES (?, ?, ?)");
		    	stmt.bindLong(1, newsGroup.id);
		    	stmt.bindString(2, newsGroup.name);
		    	stmt.bindLong(3, newsGroup.lastnew_id);
		    	stmt.execute();
		    	database.setTransactionSuccessful();		    	
		    } 
		    catch (Exception e) {
		      e.printStackTrace();
	          throw new RuntimeException("insertarNewsGroup failed");		    	
		    }
		    finally {
		    	database.endTransaction();
		    	if (stmt != null) stmt.close();
		    }
	  }  
	  
	  /**
	   * Deletes by the group's id, taken through getId.
	   */
	  public void deleteNewsGroup(NewsGroup newsGroup) {
		    database.delete("basketme_newsgroups", "id = " + newsGroup.getId(), null);
	  }
	  
	  public void deleteAllNewsGroups() {
		    database.delete("basketme_newsgroups", null, null);
	  }
	  
	  /**
	   * Matches by name through a bound argument; String.valueOf turns a null name into the text
	   * null, so only a group literally named that would be removed.
	   */
	  public void deleteNewsGroup(String Name) {
		    database.delete("basketme_newsgroups", "name" + " = ?", new String[] { String.valueOf(Name) });
	  }	    
	  
	  /**
	   * Rewrites name and lastnew_id of the row whose id equals newsGroup.id; if no such row
	   * exists nothing changes and no row is created.
	   */
	  public void updateNewsGroup(NewsGroup newsGroup) {
		    ContentValues valoresAct = new ContentValues();
		    valoresAct.put("name", newsGroup.name);
		    valoresAct.put("lastnew_id", newsGroup.lastnew_id);
		    String where = "id" + "=?";
		    String[] whereArgs = { String.valueOf(newsGroup.id) };
		    
		    database.update("basketme_newsgroups", valoresAct, where, whereArgs);
	  }
	  
	  /**
	   * Returns all groups ordered by id, or an empty list when the table is empty.
	   */
	  public List<NewsGroup> getAllNewsGroups() {
		    List<NewsGroup> newsGroups = new ArrayList<NewsGroup>();

		    Cursor cursor = database.query("basketme_newsgroups",
		        allColumns, null, null, null, null, "id");

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	NewsGroup newsGroup = cursorToNewsGroup(cursor);
		    	newsGroups.add(newsGroup);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return newsGroups;
	  }	
	  
	  /**
	   * Returns the stored lastnew_id for the group, for example 812 for a group row holding 812.
	   * When no group has that id, the value comes from a freshly constructed NewsGroup instead.
	   */
	  public long getLastNewId(long newsGroupId) {
		    NewsGroup newsGroup = new NewsGroup();

		    String lWhere = "id" + "=" 
		    		+ Long.toString(newsGroupId);
	  
		    Cursor cursor = database.query("basketme_newsgroups",
		        allColumns, lWhere, null, null, null, null);

		    cursor.moveToFirst();
		    if (!cursor.isAfterLast()) {
		    	newsGroup = cursorToNewsGroup(cursor);
		      cursor.moveToNext();
		    }
	  
		    // make sure to close the cursor
		    cursor.close();  

		    return newsGroup.lastnew_id;
		  }	  
	  
	  /**
	   * Reads columns by position 0 to 2, matching the id, name, lastnew_id order of allColumns.
	   */
	  private NewsGroup cursorToNewsGroup(Cursor cursor) {
		    NewsGroup newsGroup = new NewsGroup();
		    newsGroup.id = cursor.getLong(0);
		    newsGroup.name = cursor.getString(1);
		    newsGroup.lastnew_id = cursor.getLong(2);
		    return newsGroup;
		  }
}
