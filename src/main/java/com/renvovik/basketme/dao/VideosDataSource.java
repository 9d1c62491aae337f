package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvovik.basketme.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class manages the videos in the database
 *
 *
 */
public class VideosDataSource {

	/**
	 * Null until open() is called; every method below uses it without a check.
	 */
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	private String[] allColumns = { "_id", "new_id", "video"};

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public VideosDataSource(Context context) {
		this.dbHelper = new DataHelper(context);
	}

	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Inserta un video en la base de datos.
	 *
	 * @param video
	 *            que se introduce en la base de datos
	 */
	public void insertarVideo(Video video) {
		SQLiteStatement stmt = null;
		try {
			this.database.beginTransaction();
 
			// _id is bound explicitly; deleteVideo identifies a row by the pair _id and new_id.
			stmt = this.database.compileStatement("INSERT INTO basketme_videos (_id,new_id,video) VALUES (?, ?, ?)");
			stmt.bindLong(1, video.id);
			stmt.bindLong(2, video.newsdetail_id);
			stmt.bindString(3, video.url);
			stmt.execute();
			this.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The message names insertarPhoto although this inserts a video, and the cause is only
			// printed.
			throw new RuntimeException("insertarPhoto failed");
		} finally {
			// Runs even on failure; without setTransactionSuccessful the insert is rolled back.
			this.database.endTransaction();
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Borra un video de la base de datos.
	 *
	 * @param video
	 *            que se borra
	 */
	public void deleteVideo(Video video) {
		long id = video.id;
		long new_id = video.newsdetail_id;
		this.database.delete("basketme_videos", "_id = " + id + " AND new_id = " + new_id , null);
	}

	/**
	 * Borra la tabla de videos
	 *
	 */
	public void deleteAllVideos() {
		this.database.delete("basketme_videos", null, null);
	}

	/**
	 * Borra los videos de una noticia
	 *
	 */
	public void deleteAllNewVideos(Long news_id) {
		// A null news_id gives "new_id = null", which matches no row.
		this.database.delete("basketme_videos", "new_id = " + news_id, null);
	}

	/**
	 * Devuelve todos los videos de la base de datos
	 *
	 * @return lista de videos
	 */
	public List<Video> getAllVideos() {
		List<Video> videos = new ArrayList<Video>();
		Cursor cursor = this.database.query("basketme_videos", this.allColumns, null, null, null, null,
				"_id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Video video = cursorToVideo(cursor);
			videos.add(video);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return videos;
	}

	/**
	 * Devuelve los videos de una noticia
	 *
	 * @param new_id
	 *            id de la noticia
	 * @return lista de videos
	 */
	public List<Video> getVideos(long new_id) {
		List<Video> videos = new ArrayList<Video>();
		Cursor cursor = this.database.query("basketme_videos", this.allColumns, ("new_id=" + new_id), null, null, null,
				"_id");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Video video = cursorToVideo(cursor);
			videos.add(video);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return videos;
	}

	/**
	 * Devuelve el numero de videos de una noticia
	 *
	 * @param new_id
	 *            id de la noticia
	 * @return numero de videos
	 */
	public int getNumVideos(long new_id) {
		int resultado;

		// Fetches every column only to count the rows; an item with no videos gives 0.
		Cursor cursor = this.database.query("basketme_videos", this.allColumns, ("new_id=" + new_id), null, null, null,
				"_id");
		cursor.moveToFirst();
		resultado= cursor.getCount();
		cursor.close();

		return resultado;
	}


	/**
	 * Transforma un cursor que apunta a una entrada en la base de datos a un
	 * objeto Video
	 *
	 * @param cursor
	 * @return Video
	 */
	private Video cursorToVideo(Cursor cursor) {
		Video video = new Video();

		// Indexes follow allColumns: _id, new_id, video.
		video.id = cursor.getLong(0);
		video.newsdetail_id = cursor.getLong(1);
		video.url = cursor.getString(2);

		return video;
	}

}
