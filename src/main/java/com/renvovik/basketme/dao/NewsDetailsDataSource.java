/*
 * Caches full news articles in basketme_newsdetailed, turning NewsDetail objects into rows and
 * back. After open, single articles are inserted in a transaction, read by id or all at once in id
 * order, and pruned by id, by an id threshold, or against the ids present in basketme_newssmall.
 * The has_video flag is stored as integer 1 or 0 and read back as true for any positive value.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.NewsDetail;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsDataSource {
	
	Context context;
	// Database fields
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	
	  /**
	   * Order must match cursorToNewsDetail: abstract at index 5 fills preambulo, photo at index 8
	   * fills photo_path and hasvideo at index 11 becomes the boolean; the trailing _id alias is
	   * not read there.
	   */
	  private String[] allColumns = { "id",
			  				          "title",
			  						  "date",
			  						  "hour",
			  						  "who",
			  						  "abstract",
			  						  "contenido",
			  						  "groupname",
			  						  "photo",
			  						  "photogroupid",
			  						  "photogroupamm",
			  						  "hasvideo",
			  						  "url",
									  "id as _id"};		
	
	  public NewsDetailsDataSource(Context context) {
		    dbHelper = new DataHelper(context);
		    this.context = context; 
	}
	  
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
	  }
		  
	  public void close() {
		    dbHelper.close();
	  } 
	  
	  public void deleteNewsDetail(NewsDetail newsDetail) {
		    database.delete("basketme_newsdetailed", "id = " + newsDetail.getId(), null);
	  }    
	  
	  public void deleteAllNewsDetails() {
		    database.delete("basketme_newsdetailed", null, null);
	  }
	  
	  /**
	   * Removes every article whose id is strictly below the argument; with lastnew_id 500,
	   * article 499 is deleted and 500 is kept.
	   */
	  public void deleteNewsDetails(long lastnew_id) {
		    database.delete("basketme_newsdetailed", "id<" + lastnew_id, null);
	  }	    
	  
	  /**
	   * Deletes articles whose id does not appear in basketme_newssmall. Under SQL NOT IN rules,
	   * if the subquery returns a NULL id no row matches and nothing is deleted.
	   */
	  public void deleteNewsDetailsWithoutSmallDetail() {
	    database.delete("basketme_newsdetailed", 
	    				"id NOT IN (SELECT id FROM " + "basketme_newssmall" + ")", null);
	  }	
	  
	  /**
	   * Returns every cached article sorted by id, or an empty list when none are stored.
	   */
	  public List<NewsDetail> getAllNewsDetails() {
		    List<NewsDetail> newsDetails = new ArrayList<NewsDetail>();

		    Cursor cursor = database.query("basketme_newsdetailed",
		        allColumns, null, null, null, null, "id");

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	NewsDetail newsDetail = cursorToNewsDetail(cursor);
		    	newsDetails.add(newsDetail);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return newsDetails;
		  }	 
	  
	  /**
	   * Returns null when no article has this id, so callers must check the result before use.
	   */
	  public NewsDetail getNewsDetails(long newsId) {
		    NewsDetail newsDetail = new NewsDetail();

		    Cursor cursor = database.query("basketme_newsdetailed",
		        allColumns, "id" +	" = " +  newsId, null, null, null, null );

		    cursor.moveToFirst();
		    
		    if (!cursor.isAfterLast()) {
		    	newsDetail = cursorToNewsDetail(cursor);
		    }
		    else {
		    	newsDetail = null;
		    }
		    
		    // make sure to close the cursor
		    cursor.close();
		    return newsDetail;
		  }	  	  
	  
	  private NewsDetail cursorToNewsDetail(Cursor cursor) {
		    NewsDetail newsDetail = new NewsDetail();
		    newsDetail.id = cursor.getLong(0);
		    newsDetail.title = cursor.getString(1);
		    newsDetail.date = cursor.getString(2);
		    newsDetail.hour = cursor.getString(3);
		    newsDetail.who = cursor.getString(4);
		    newsDetail.preambulo = cursor.getString(5);
		    newsDetail.contenido = cursor.getString(6);
		    newsDetail.groupname = cursor.getString(7);
		    newsDetail.photo_path = cursor.getString(8);
		    newsDetail.photogroup_id = cursor.getLong(9);
		    newsDetail.photogroup_amm = cursor.getLong(10);
		    // Any positive stored value counts as having video; 0 counts as none.
		    newsDetail.has_video = (cursor.getInt(11) > 0);
		    newsDetail.url = cursor.getString(12);
		    return newsDetail;
		  }	  
	  
	  /**
	   * Plain INSERT, so a row the table's constraints reject, such as a clashing key, makes the
	   * insert fail; the error is logged, the transaction rolled back and a RuntimeException
	   * thrown.
	   */
	  public void insertarNewsDetails(NewsDetail newsDetails) 
	  {
		    SQLiteStatement stmt = null;
		    try 
		    {
		    	database.beginTransaction();
		    	stmt = database.compileStatement("INSERT INTO basketme_newsdetailed (id,title,date,hour,who,abstract,contenido,groupname,photo,photogroupid,photogroupamm,hasvideo,url) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		    	stmt.bindLong(1, newsDetails.id);
		    	// Each text field must be non-null, since bindString throws on null and the catch
		    	// turns that into the RuntimeException.
		    	stmt.bindString(2, newsDetails.title);
		    	stmt.bindString(3, newsDetails.date);
		    	stmt.bindString(4, newsDetails.hour);
		    	stmt.bindString(5, newsDetails.who);		    	
		    	stmt.bindString(6, newsDetails.preambulo);
		    	stmt.bindString(7, newsDetails.contenido);
		    	stmt.bindString(8, newsDetails.groupname);
		    	stmt.bindString(9, newsDetails.photo_path);
		    	stmt.bindLong(10, newsDetails.photogroup_id);
		    	stmt.bindLong(11, newsDetails.photogroup_amm);
		    	// Stores the flag as 1 for true and 0 for false, the form cursorToNewsDetail reads
		    	// back.
		    	stmt.bindLong(12, (newsDetails.has_video == true ? 1 : 0));
		    	stmt.bindString(13, newsDetails.url);
		    	stmt.execute();
		    	database.setTransactionSuccessful();		    	
		    } 
		    catch (Exception e) {
		      e.printStackTrace();
	          throw new RuntimeException("insertNewsDetails failed");		    	
		    }
		    finally {
		    	database.endTransaction();
		    	if (stmt != null) stmt.close();
		    }
	
	  }  
}
