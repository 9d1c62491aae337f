package com.renvovik.basketme.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.RelatedNew;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class manages the related news in the database
 *
 *
 */
public class RelatedNewsDataSource {

	/**
	 * Null until open() is called; every method below uses it without a check.
	 */
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	/**
	 * The last entry builds an alias also named _id from the pair, for example 12 and 7 give
	 * "12-7"; the indexes read by cursorToRelatedNew stop at 7 and never read it.
	 */
	private String[] allColumns = { "_id", "relatedid","relatedtitle","relateddate","relatedhour","relatedphoto","relatedhasvideo","leida" ,"CAST(_id AS TEXT) || '-' || CAST(relatedid AS TEXT) as _id"};

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public RelatedNewsDataSource(Context context) {
		this.dbHelper = new DataHelper(context);
	}

	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Inserta una noticia relacionada en la base de datos.
	 *
	 * @param relatedNew
	 *            que se introduce en la base de datos
	 */
	public void insertarRelatedNews(RelatedNew relatedNew) {
		SQLiteStatement stmt = null;
		try {
			this.database.beginTransaction();
 
			// _id is bound explicitly here, so a row is identified by the pair _id and relatedid.
			stmt = this.database.compileStatement("INSERT INTO basketme_relatednews (_id,relatedid,relatedtitle,relateddate,relatedhour,relatedphoto,relatedhasvideo,leida) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
			stmt.bindLong(1, relatedNew.id);
			stmt.bindLong(2, relatedNew.related_id);
			stmt.bindString(3, relatedNew.title);
			stmt.bindString(4, relatedNew.date);
			stmt.bindString(5, relatedNew.hour);
			stmt.bindString(6, relatedNew.photo_path);
			// Booleans are stored as 1 or 0 and read back as greater than 0.
			stmt.bindLong(7, relatedNew.has_video ? 1 : 0);
			stmt.bindLong(8, relatedNew.leida ? 1 : 0);
			stmt.execute();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The cause is only printed; the thrown exception does not carry it.
			throw new RuntimeException("insertarRelatedNews failed");
		} finally {
			this.database.endTransaction();
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Borra una noticia relacionada con otra de la base de datos.
	 *
	 * @param relatedNew
	 *            que se borra
	 */
	public void deleteRelatedNews(RelatedNew relatedNew) {
		// The delete matches both ids, so only that single pair is removed.
		this.database.delete("basketme_relatednews", "_id = " + relatedNew.getId() + " AND relatedid = " + relatedNew.getRelated_id() , null);
	}

	/**
	 * Borra la tabla de noticias relacionadas
	 *
	 */
	public void deleteAllRelatedNews() {
		this.database.delete("basketme_relatednews", null, null);
	}

	/**
	 * Borra las noticias relacionadas con la noticia
	 *
	 */
	public void deleteAllNewsRelatedWith(Long news_id) {
		// A null news_id gives "_id = null", which matches no row.
		this.database.delete("basketme_relatednews", "_id = " + news_id, null);
	}

	/**
	 * Borra las relaciones en las que alguna de las noticias es anterior a la indicada
	 *
	 * @param lastnew_id
	 *             Id de la ultima noticia a no borrar
	 */
	public void deleteOldRelatedNews(long lastnew_id) {
		// A row goes if either id is below the limit, for example a limit of 100 removes both
		// 90-120 and 120-90.
		this.database.delete("basketme_relatednews", "_id<" + lastnew_id +" OR relatedid<" + lastnew_id, null);
	}

	/**
	 * Borra una noticia relacionada con una noticia
	 *
	 * @param relatednew_id
	 *             Id de la noticia relacionada a borrar
	 */
	public void deleteRelatedNew(Long relatednew_id) {
		// Matches on relatedid alone, so this relation is removed under every news item that lists
		// it.
		this.database.delete("basketme_relatednews", "relatedid = " + relatednew_id, null);
	}
	
	/**
	 * Devuelve todos las noticias relacionadas de la base de datos
	 *
	 * @return lista de noticias
	 */
	public List<RelatedNew> getAllRelatedNews() {
		List<RelatedNew> relatedNews = new ArrayList<RelatedNew>();
		Cursor cursor = this.database.query("basketme_relatednews", this.allColumns, null, null, null, null,
				"_id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RelatedNew relatedNew = cursorToRelatedNew(cursor);
			relatedNews.add(relatedNew);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return relatedNews;
	}

	/**
	 * Devuelve las noticias relacionadas con un id
	 *
	 * @param news_id
	 *            id de la noticia
	 * @return lista de noticias
	 */
	public List<RelatedNew> getRelatedNews(long news_id) {
		
		List<RelatedNew> relatedNews = new ArrayList<RelatedNew>();
		Cursor cursor = this.database.query("basketme_relatednews", this.allColumns, "_id=" + news_id, null, null, null,
				"relatedid DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RelatedNew relatedNew = cursorToRelatedNew(cursor);
			relatedNews.add(relatedNew);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return relatedNews;
	}
	
		/**
	 * Devuelve un cursor sobre las noticias relacionadas con un id
	 *
	 * @param news_id
	 *            id de la noticia
	 * @return cursor de noticias
	 */
	public Cursor getCursorRelatedNews(long news_id) {
		
		// The cursor is returned open and already on its first row; the caller must close it.
		Cursor cursor = this.database.query("basketme_relatednews", this.allColumns, "_id=" + news_id, null, null, null,
				"relatedid DESC");
		cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Transforma un cursor que apunta a una entrada en la base de datos a un objeto
	 * RelatedNew
	 *
	 * @param cursor
	 * @return RelatedNew
	 */
	private RelatedNew cursorToRelatedNew(Cursor cursor) {
		RelatedNew relatedNew = new RelatedNew();

		relatedNew.id = cursor.getLong(0);
		relatedNew.related_id = cursor.getLong(1);
		relatedNew.title = cursor.getString(2);
		relatedNew.date = cursor.getString(3);
		relatedNew.hour = cursor.getString(4);
		relatedNew.photo_path = cursor.getString(5);
		relatedNew.has_video = cursor.getInt(6) > 0;
		relatedNew.leida = cursor.getInt(7) > 0;

		return relatedNew;
	}

	/**
	 * Marca como leida una noticia relacionada
	 *
	 * @param id
	 *             de la noticia relacionada
	 */
	public void marcarLeida(long id) {
		ContentValues args = new ContentValues();
		args.put("leida", "1");
		// Every row with this relatedid is marked read, under whichever news item lists it.
		this.database.update("basketme_relatednews", args, "relatedid"
				+ " = " + id, null);
	}

	/**
	 * Método para recuperar las noticias leidas y marcarlas en la BBDD interna
	 *
	 */
	public void comprobarLeidas() {
		// Reads the ids from basketme_leidas and marks each one as read in this table; one update
		// per id.
		String[] leidaIdField = { "_id" };
		Cursor cursor = this.database.query("basketme_leidas", leidaIdField, null, null, null, null,
				"_id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long id = cursor.getLong(0);
			marcarLeida(id);
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	

}
