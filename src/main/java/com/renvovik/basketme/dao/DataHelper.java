/*
 * Defines the SQLite schema for the app's local store and manages the database file through
 * Android's SQLiteOpenHelper. String constants name every table and column that other code uses to
 * build queries and read cursors, and prepared INSERT/REPLACE statements fix the column order in
 * which callers bind values. onCreate runs the CREATE TABLE statements for seventeen tables when
 * the database file is first made. onUpgrade drops each of those seventeen tables and calls
 * onCreate again, so any version bump wipes the cached data instead of migrating it. The TIPO_,
 * ACCION_ and message constants are shared values kept alongside the schema.
 */
package com.renvovik.basketme.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataHelper extends SQLiteOpenHelper {
	
	  /**
	   * Column names of the statistics table; they must match the names in
	   * CREATE_TABLA_ESTADISTICAS and INSERT_ESTADISTICAS_SQL, or cursor lookups by these names
	   * will fail.
	   */
	  public static final String ESTADISTICAS_ID = "_id";
	  public static final String ESTADISTICAS_PARAMID = "paramstat_id";
	  public static final String ESTADISTICAS_LIGAID = "liga_id";
	  public static final String ESTADISTICAS_ORDENPATTERN = "orden_pattern";
	  public static final String ESTADISTICAS_PLAYERNAME = "name";
	  public static final String ESTADISTICAS_TEAMNAME = "team";
	  public static final String ESTADISTICAS_TEAMLOGO = "logo";
	  public static final String ESTADISTICAS_GAMES = "games";
	  public static final String ESTADISTICAS_DATO = "value";
	   
	  /**
	   * Several tables reuse the same column values such as "id" and "liga_id", so the prefix only
	   * says which table a constant is meant for, not that the value is unique.
	   */
	  public static final String STATPARAMS_PARAMID = "id";
	  public static final String STATPARAMS_LIGAID = "liga_id";
	  public static final String STATPARAMS_NAME = "name";
	  	  
	  /**
	   * Columns of the results table; team scores are stored as integers, while day, date and hour
	   * are stored as text.
	   */
	  public static final String RESULTS_DAY = "day";
	  public static final String RESULTS_ID = "id";
	  public static final String RESULTS_LIGAID = "liga_id";	  
	  public static final String RESULTS_GROUPNAME = "group_name";
	  public static final String RESULTS_GAMEID = "gameid";
	  public static final String RESULTS_DATE = "date";
	  public static final String RESULTS_HOUR = "hour";
	  public static final String RESULTS_TEAM1NAME = "team1name";
	  public static final String RESULTS_TEAM1SCORE = "team1score";
	  public static final String RESULTS_TEAM1LOGOPATH = "team1logopath";
	  public static final String RESULTS_TEAM2NAME = "team2name";
	  public static final String RESULTS_TEAM2SCORE = "team2score";
	  public static final String RESULTS_TEAM2LOGOPATH = "team2logopath";
	  
	  /**
	   * Columns of the rankings table; teamg, teamw and teaml hold the games played, won and lost
	   * counts as integers.
	   */
	  public static final String RANKINGS_DAY = "day";
	  public static final String RANKINGS_ID = "id";
	  public static final String RANKINGS_LIGAID = "liga_id";	  
	  public static final String RANKINGS_GROUPNAME = "group_name";
	  public static final String RANKINGS_TEAMNAME = "teamname";
	  public static final String RANKINGS_PLAYOFFSPATH = "playoffs_path";
	  public static final String RANKINGS_GAMESPLAYED = "teamg";
	  public static final String RANKINGS_GAMESWON = "teamw";
	  public static final String RANKINGS_GAMESLOST = "teaml";
	  
	  public static final String NEWSGROUP_ID = "id";
	  public static final String NEWSGROUP_NAME = "name";
	  public static final String NEWSGROUP_LASTNEWID = "lastnew_id";
	  
	  /**
	   * Columns of the short news list; id and newsgroup_id together form its primary key, so the
	   * same news id can appear once in each group.
	   */
	  public static final String NEWSSMALL_ID = "id";
	  public static final String NEWSSMALL_GROUPID = "newsgroup_id";
	  public static final String NEWSSMALL_TITLE = "title";
	  public static final String NEWSSMALL_DATE = "date";
	  public static final String NEWSSMALL_HOUR = "hour";
	  public static final String NEWSSMALL_PHOTO = "photo";
	  public static final String NEWSSMALL_HASVIDEO = "hasvideo";
	  public static final String NEWSSMALL_LEIDA = "leida";
	  
	  /**
	   * Columns of the related-news table; it has no key, so many rows can share one _id value.
	   */
	  public static final String RELATEDNEWS_NEW_ID = "_id";
	  public static final String RELATEDNEWS_RELATED_NEW_ID = "relatedid";
	  public static final String RELATEDNEWS_TITLE = "relatedtitle";
	  public static final String RELATEDNEWS_DATE = "relateddate";
	  public static final String RELATEDNEWS_HOUR = "relatedhour";
	  public static final String RELATEDNEWS_PHOTO = "relatedphoto";
	  public static final String RELATEDNEWS_HASVIDEO = "relatedhasvideo";
	  public static final String RELATEDNEWS_LEIDA = "leida";
	  
	  public static final String NEWSDETAILED_ID = "id";
	  public static final String NEWSDETAILED_TITLE = "title";
	  public static final String NEWSDETAILED_DATE = "date";
	  public static final String NEWSDETAILED_HOUR = "hour";
	  public static final String NEWSDETAILED_WHO = "who";
	  public static final String NEWSDETAILED_ABSTRACT = "abstract";
	  public static final String NEWSDETAILED_CONTENIDO = "contenido";
	  public static final String NEWSDETAILED_GROUPNAME = "groupname";
	  public static final String NEWSDETAILED_PHOTO = "photo";
	  public static final String NEWSDETAILED_PHOTOGROUPID = "photogroupid";
	  public static final String NEWSDETAILED_PHOTOGROUPAMM = "photogroupamm";
	  public static final String NEWSDETAILED_HASVIDEO = "hasvideo";
	  public static final String NEWSDETAILED_TEXT = "text";
	  public static final String NEWSDETAILED_URL = "url";
	  
	  /**
	   * Video rows are keyed by the pair (_id, new_id), so one video id can belong to several news
	   * items.
	   */
	  public static final String VIDEO_ID = "_id";
	  public static final String VIDEO_NEW_ID = "new_id";
	  public static final String VIDEO_VIDEO = "video";
	  
	  public static final String LEIDA_ID = "_id";

	  public static final int PUNTOS_VERANUNCIO = 1;
	  public static final int PUNTOS_COMPARTIRAPP = 1;

	  /**
	   * Points rows store an integer amount and a text dateline; _id is assigned by SQLite on
	   * insert.
	   */
	  public static final String PUNTOS_ID = "_id";
	  public static final String PUNTOS_CANTIDAD = "ammount";
	  public static final String PUNTOS_CADUCIDAD = "dateline";
	  
	  public static final String PROMO_ID = "id";
	  public static final String PROMO_TITLE = "title";
	  public static final String PROMO_POINTS = "points";
	  public static final String PROMO_ACQUIRED = "acquired";
	  public static final String PROMO_IMAGEN = "imag";
	  public static final String PROMO_AVAILABLE = "available";
	  
	  public static final String PROMODETAILED_ID = "id";
	  public static final String PROMODETAILED_TITLE = "title";
	  public static final String PROMODETAILED_POINTS = "points";
	  public static final String PROMODETAILED_ACQUIRED = "acquired";
	  public static final String PROMODETAILED_IMAGEN = "imag";
	  public static final String PROMODETAILED_TEXT = "text";
	  public static final String PROMODETAILED_CONTENIDO = "contenido";
	  
	  /**
	   * User-facing messages in Spanish, shown as they stand.
	   */
	  public static final String CANJE_EFECTUADO = "Puntos canjeados correctamente.";
	  public static final String ERROR_EN_CANJE = "Se ha producido un error canjeando los puntos.";
  	
	  public static final int ACCION_LANZAR = 1;
	  public static final int ACCION_RECARGAR = 2;
	  
	  public static final int CANTIDAD_NOTICIAS = 10;
	  /**
	   * Table names; each CREATE, DROP and INSERT string below is built from these, so a rename
	   * here changes the table every statement targets.
	   */
	  public static final String TABLA_LIGAS = "basketme_ligas";
	  public static final String TABLA_LIGA_AVAILABLE_DAYS = "basketme_liga_av_days";
	  public static final String TABLA_RESULTS = "basketme_results";
	  public static final String TABLA_RANKINGS = "basketme_rankings";
	  public static final String TABLA_GROUPS = "basketme_groups";
	  public static final String TABLA_NEWSGROUPS = "basketme_newsgroups";
	  public static final String TABLA_NEWSSMALL = "basketme_newssmall";
	  public static final String TABLA_PHOTOGROUPS = "basketme_photogroups";
	  public static final String TABLA_PHOTOS = "basketme_photos";
	  public static final String TABLA_STATPARAMS = "basketme_statparams";
	  public static final String TABLA_ESTADISTICAS = "basketme_estadisticas";
	  public static final String TABLA_STATS = "basketme_stats";
	  public static final String TABLA_NOTICIAS = "basketme_noticias";
	  public static final String TABLA_VIP = "basketme_vip";
	  public static final String TABLA_PROMOCIONES = "basketme_promociones";
	  public static final String TABLA_PUNTOS = "basketme_puntos";
	  public static final String TABLA_RELATEDNEWS = "basketme_relatednews";
	  public static final String TABLA_NEWSDETAILED = "basketme_newsdetailed";
	  public static final String TABLA_LEIDAS = "basketme_leidas";
	  public static final String TABLA_VIDEOS = "basketme_videos";
	  public static final String TABLA_PROMODETAILED = "basketme_detallepromos";
	  
	  /**
	   * File name SQLiteOpenHelper opens in the app's private databases directory.
	   */
	  private static final String DATABASE_NAME = "basketmeapp.db";
	  
	  /**
	   * Stored in the database file; raising this number makes the next open call onUpgrade, which
	   * deletes all cached rows.
	   */
	  private static final int DATABASE_VERSION = 1;
	  
	  /**
	   * Distinct integer codes from 1 to 19, one per kind of data or request, so a switch over
	   * them can tell every case apart.
	   */
	  public static final int TIPO_LIGAS = 1;
	  public static final int TIPO_NOTICIAS = 2;
	  public static final int TIPO_RESULTS = 3;
	  public static final int TIPO_RANKINGS = 4;
	  public static final int TIPO_NEWSGROUPS = 5;
	  public static final int TIPO_NEWSSMALL = 6;
	  public static final int TIPO_NEWSDETAILED = 7;
	  public static final int TIPO_PHOTOGROUPS = 8;
	  public static final int TIPO_PHOTOS = 9;
	  public static final int TIPO_RELATEDNEWS = 10;
	  public static final int TIPO_STATPARAMS = 11;
	  public static final int TIPO_ESTADISTICAS = 12;
	  public static final int TIPO_VIDEOS = 13;
	  public static final int TIPO_LOGIN = 14;
	  public static final int TIPO_REGISTROVIP = 15;
	  public static final int TIPO_RECUPERARPASSWORD = 16;
	  public static final int TIPO_LISTAPROMOS = 17;
	  public static final int TIPO_PROMODETAILED = 18;
	  public static final int TIPO_PROMOLOGO = 19;

	  /**
	   * Parameters bind in the listed order: id, full name, short name, logo path, image path,
	   * news group id, order. A duplicate id breaks the primary key and the insert fails.
	   */
	  public static String INSERT_LIGA_SQL = "INSERT INTO " + TABLA_LIGAS + " (id,namefull,nameshort,logopath,imagpath,newsgroupid,orden) VALUES (?, ?, ?, ?, ?, ?, ?)";
	  /**
	   * The table's _id is AUTOINCREMENT and is left out, so each insert gets a new row even for a
	   * repeated (liga_id, day) pair.
	   */
	  public static String INSERT_AVAILABLE_DAYS_SQL = "INSERT INTO " + TABLA_LIGA_AVAILABLE_DAYS + " (liga_id,day) VALUES (?, ?)";

	  /**
	   * Columns of the leagues table as used in cursors; orden holds the integer used to order
	   * leagues.
	   */
	  public static final String LIGAS_ID = "id";
	  public static final String LIGAS_NAMEFULL = "namefull";
	  public static final String LIGAS_NAMESHORT = "nameshort";
	  public static final String LIGAS_LOGOPATH = "logopath";
	  public static final String LIGAS_IMAGEPATH = "imagpath";
	  public static final String LIGAS_NEWSGROUPID = "newsgroupid";
	  public static final String LIGAS_AVAILABLEDAYS = "availabledays";
	  public static final String LIGAS_ORDER = "orden";

	  /**
	   * Available days are stored one row per league and day, with the day kept as text.
	   */
	  public static final String LIGA_AVAILABLE_DAYS_LIGA_ID = "liga_id";
	  public static final String LIGA_AVAILABLE_DAYS_ID = "_id";
	  public static final String LIGA_AVAILABLE_DAYS_AVAILABLE_DAY = "day";

	  /**
	   * Columns of the photos table; photogroup_id links each photo to a row in the photo groups
	   * table.
	   */
	  public static final String PHOTO_ID = "_id";
	  public static final String PHOTO_GROUPID = "photogroup_id";
	  public static final String PHOTO_NAME = "name";
	  public static final String PHOTO_THUMB = "photothumb";
	  public static final String PHOTO_FULL = "photofull";
	  
	  /**
	   * Photo group id is the primary key, so inserting an id that already exists fails rather
	   * than updating the row.
	   */
	  public static final String INSERT_PHOTOGROUPS_SQL = "INSERT INTO " + TABLA_PHOTOGROUPS + " (id,liga_id,name,content,iconpath,hasgroups,orden) VALUES (?, ?, ?, ?, ?, ?, ?)";
	  /**
	   * _id is omitted and assigned by SQLite, so the same photo can be inserted more than once.
	   */
	  public static final String INSERT_PHOTOS_SQL = "INSERT INTO " + TABLA_PHOTOS + " (photogroup_id,name,photothumb,photofull) VALUES (?, ?, ?, ?)";
	  /**
	   * The caller supplies both key columns; repeating an (_id, new_id) pair makes the insert
	   * fail.
	   */
	  public static final String INSERT_VIDEOS_SQL = "INSERT INTO " + TABLA_VIDEOS + " (_id,new_id,video) VALUES (?, ?, ?)";
	  
	  public static final String PHOTOGROUPS_ID = "id";
	  public static final String PHOTOGROUPS_LIGAID = "liga_id";
	  public static final String PHOTOGROUPS_NAME = "name";
	  public static final String PHOTOGROUPS_CONTENT = "content";
	  public static final String PHOTOGROUPS_ICONPATH = "iconpath";
	  public static final String PHOTOGROUPS_HASGROUPS = "hasgroups";
	  public static final String PHOTOGROUPS_ORDEN = "orden";

	  /**
	   * League id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and rejects
	   * duplicates.
	   */
	  private static final String CREATE_TABLA_LIGAS = "CREATE TABLE IF NOT EXISTS " + TABLA_LIGAS + "(id integer primary key, namefull text, nameshort text, logopath text, imagpath text, newsgroupid integer, orden integer); ";
	  /**
	   * AUTOINCREMENT makes SQLite hand out ever-increasing _id values that are not reused after
	   * deletes.
	   */
	  private static final String CREATE_TABLA_LIGA_AVAILABLE_DAYS = "CREATE TABLE IF NOT EXISTS " + TABLA_LIGA_AVAILABLE_DAYS + "(_id integer primary key AUTOINCREMENT , liga_id integer, day text); ";
	  /**
	   * Results get their own autoincrement id; gameid has no unique constraint, so the same game
	   * can be stored in several rows.
	   */
	  private static final String CREATE_TABLA_RESULTS = "CREATE TABLE IF NOT EXISTS " + TABLA_RESULTS + "(id integer primary key AUTOINCREMENT, liga_id integer, day text, group_name text, gameid integer, date text, hour text, team1name text, team1score integer, team1logopath text, team2name text, team2score integer, team2logopath text); ";
	  /**
	   * Rankings are identified only by the autoincrement id; liga_id, day and group_name are
	   * plain columns to filter on.
	   */
	  private static final String CREATE_TABLA_RANKINGS = "CREATE TABLE IF NOT EXISTS " + TABLA_RANKINGS + "(id integer primary key AUTOINCREMENT, liga_id integer, day text, group_name text, teamname text, teamg integer, teamw integer, teaml integer); ";
		  
	  //grupos en los que hay fotos y su contenido
	  private static final String CREATE_TABLA_PHOTOGROUPS = "CREATE TABLE IF NOT EXISTS " + TABLA_PHOTOGROUPS + "(id integer primary key, liga_id integer, name text, content integer, iconpath text, hasgroups integer, orden integer);";
	  //tabla que guarda los path de la foto thumb y la fullimage
	  private static final String CREATE_TABLA_PHOTOS = "CREATE TABLE IF NOT EXISTS " + TABLA_PHOTOS + "(_id integer primary key AUTOINCREMENT, photogroup_id integer, name text, photothumb text, photofull text);";
	  
	  	/**
	  	 * Composite key (id, liga_id): parameter 3 may exist once in league 1 and once in league
	  	 * 2, but a second (3, 1) insert fails.
	  	 */
	  	private static final String CREATE_TABLA_STATPARAMS = "CREATE TABLE IF NOT EXISTS "+ TABLA_STATPARAMS + "(id integer, liga_id integer, name text, CONSTRAINT pk_statparams PRIMARY KEY(id, liga_id));";
	    /**
	     * The four-column key lets one player _id hold a separate row per parameter, league and
	     * orden_pattern, e.g. _id 7 in leagues 1 and 2 gives two rows.
	     */
	    private static final String CREATE_TABLA_ESTADISTICAS = "CREATE TABLE IF NOT EXISTS " + TABLA_ESTADISTICAS + "(_id integer, paramstat_id integer, liga_id integer, orden_pattern integer, name text, team text, logo text, games integer, value text, CONSTRAINT pk_statparams PRIMARY KEY(_id, paramstat_id, liga_id, orden_pattern));";
	  
	    /**
	     * The rankings id is left out so SQLite assigns it; values bind from liga_id through teaml
	     * in the listed order.
	     */
	    public static final String INSERT_RANKINGS_SQL = "INSERT INTO " + TABLA_RANKINGS + " (liga_id,day,group_name,teamname,teamg,teamw,teaml) VALUES (?, ?, ?, ?, ?, ?, ?)";
	    /**
	     * Twelve parameters bind in the listed order, not the table's column order; id is left to
	     * AUTOINCREMENT.
	     */
	    public static final String INSERT_RESULTS_SQL = "INSERT INTO " + TABLA_RESULTS + " (liga_id,day,group_name,gameid,date,hour,team1name,team1score,team1logopath,team2name,team2score,team2logopath) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	    /**
	     * Plain INSERT, so a repeated (id, liga_id) pair raises a constraint error instead of
	     * replacing the row.
	     */
	    public static final String INSERT_STATPARAMS_SQL = "INSERT INTO " + TABLA_STATPARAMS + " (id,liga_id,name) VALUES (?, ?, ?)";
	    /**
	     * REPLACE deletes any row with the same key and inserts the new one. Note that liga_id is
	     * listed before paramstat_id, so values must bind in this order.
	     */
	    public static final String INSERT_ESTADISTICAS_SQL = "REPLACE INTO " + TABLA_ESTADISTICAS + " (_id,liga_id,paramstat_id,orden_pattern,name,team,logo,games,value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	    		
	    	    /**
	    	     * News group id is the primary key; lastnew_id is kept as a plain integer column.
	    	     */
	    	    private static final String CREATE_TABLA_NEWSGROUPS = "CREATE TABLE IF NOT EXISTS "+ TABLA_NEWSGROUPS + "(id integer PRIMARY KEY, name text, lastnew_id integer);";
	    	    /**
	    	     * Keyed by (id, newsgroup_id) so INSERT_NEWSSMALL_SQL can overwrite an item
	    	     * already stored for the same group.
	    	     */
	    	    private static final String CREATE_TABLA_NEWSSMALL = "CREATE TABLE IF NOT EXISTS "+ TABLA_NEWSSMALL + "(id integer, newsgroup_id integer, title text, date text,hour text, photo text, hasvideo integer, leida integer, CONSTRAINT pk_newssmall PRIMARY KEY(id, newsgroup_id));";
	    	    /**
	    	     * No primary key, so inserting the same news id twice keeps both rows.
	    	     */
	    	    private static final String CREATE_TABLA_NEWSDETAILED = "CREATE TABLE IF NOT EXISTS "+ TABLA_NEWSDETAILED + "(id integer, title text, date text,hour text, who text, abstract text, contenido text, groupname text, photo text, photogroupid integer, photogroupamm integer, hasvideo integer, url text);";
	    		
	    	    /**
	    	     * Related entries are rows that share the _id value; with no key, repeated inserts
	    	     * add duplicates.
	    	     */
	    	    private static final String CREATE_TABLA_RELATEDNEWS = "CREATE TABLE IF NOT EXISTS "+ TABLA_RELATEDNEWS + "(_id integer, relatedid integer, relatedtitle text, relateddate text,relatedhour text, relatedphoto text, relatedhasvideo integer, leida integer);";
	    	    /**
	    	     * Single-column table of ids; with no key, the same id can be stored more than
	    	     * once.
	    	     */
	    	    private static final String CREATE_TABLA_LEIDAS = "CREATE TABLE IF NOT EXISTS "+ TABLA_LEIDAS + "(_id integer);";
	    	    
	    	    /**
	    	     * The constraint name only labels the composite key and has no effect on lookups.
	    	     */
	    	    private static final String CREATE_TABLA_VIDEOS = "CREATE TABLE IF NOT EXISTS " + TABLA_VIDEOS + "(_id integer, new_id integer, video text, CONSTRAINT pk_videos PRIMARY KEY(_id, new_id));";
	    	    
	    	    /**
	    	     * Inserting a group id that is already present fails on the primary key.
	    	     */
	    	    public static final String INSERT_NEWSGROUPS_SQL = "INSERT INTO " + TABLA_NEWSGROUPS + " (id,name,lastnew_id) VALUES (?, ?, ?)";	    	  	    		
	    	  	/**
	    	  	 * Example: storing id 5 in group 2 when (5, 2) exists removes the old row first,
	    	  	 * so every column, including leida, takes the newly bound value.
	    	  	 */
	    	  	public static final String INSERT_NEWSSMALL_SQL = "REPLACE INTO " + TABLA_NEWSSMALL + " (id,newsgroup_id,title,date,hour,photo,hasvideo,leida) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	    	  	/**
	    	  	 * Thirteen values bind in table order, from id through url.
	    	  	 */
	    	  	public static final String INSERT_NEWSDETAILED_SQL = "INSERT INTO " + TABLA_NEWSDETAILED + " (id,title,date,hour,who,abstract,contenido,groupname,photo,photogroupid,photogroupamm,hasvideo,url) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	    	  	/**
	    	  	 * Eight values bind from _id through leida in table order.
	    	  	 */
	    	  	public static final String INSERT_RELATEDNEWS_SQL = "INSERT INTO " + TABLA_RELATEDNEWS + " (_id,relatedid,relatedtitle,relateddate,relatedhour,relatedphoto,relatedhasvideo,leida) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	    	    /**
	    	     * Only the id is stored; one parameter.
	    	     */
	    	    public static final String INSERT_LEIDAS_SQL = "INSERT INTO " + TABLA_LEIDAS + " (_id) VALUES (?)";
	    	  		    	  	
	    	  	/**
	    	  	 * Promotion id is the primary key; available is stored as an integer.
	    	  	 */
	    	  	private static final String CREATE_TABLA_PROMOCIONES = "CREATE TABLE IF NOT EXISTS " + TABLA_PROMOCIONES + "(id integer primary key, title text, points integer, acquired integer, imag text, available integer);";
	    	  	private static final String CREATE_TABLA_PROMODETAILED = "CREATE TABLE IF NOT EXISTS " + TABLA_PROMODETAILED + "(id integer primary key, title text, points integer, acquired integer, imag text, text text, contenido text);";
	    	  	/**
	    	  	 * Each points entry is its own row with an autoincrement _id, so amounts
	    	  	 * accumulate as separate rows.
	    	  	 */
	    	  	private static final String CREATE_TABLA_PUNTOS = "CREATE TABLE IF NOT EXISTS " + TABLA_PUNTOS + "(_id integer primary key autoincrement, ammount integer, dateline text);";
	    	  			
	    	  			/**
	    	  			 * Bind order is id, title, points, acquired, available, imag, which
	    	  			 * differs from the table's column order.
	    	  			 */
	    	  			public static final String INSERT_PROMO_SQL = "INSERT INTO " + TABLA_PROMOCIONES + " (id,title,points,acquired,available,imag) VALUES (?, ?, ?, ?, ?, ?)";
	    	  			/**
	    	  			 * Seven values bind in table order; a repeated promotion id fails on the
	    	  			 * primary key.
	    	  			 */
	    	  			public static final String INSERT_PROMODETAILED_SQL = "INSERT INTO " + TABLA_PROMODETAILED + " (id,title,points,acquired,imag,text,contenido) VALUES (?, ?, ?, ?, ?, ?, ?)";
	    	  			/**
	    	  			 * Only amount and dateline are bound; _id comes from AUTOINCREMENT.
	    	  			 */
	    	  			public static final String INSERT_PUNTOS_SQL = "INSERT INTO " + TABLA_PUNTOS + " (ammount,dateline) VALUES (?, ?)";
	    	  					  
	    	  			  /**
	    	  			   * Package-private, so only classes in this package can build the helper.
	    	  			   * The database is not opened here; SQLiteOpenHelper opens it on the
	    	  			   * first getReadableDatabase or getWritableDatabase call.
	    	  			   */
	    	  			  DataHelper(Context context) {
	    	  			    // A null cursor factory makes queries use the default SQLite cursor.
	    	  			    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    	  			  }

	    	  			/**
	    	  			 * Called by SQLiteOpenHelper only when the database file has no schema
	    	  			 * version yet; every CREATE uses IF NOT EXISTS, so running it over
	    	  			 * existing tables does nothing to them.
	    	  			 */
	    	  			@Override
	    	  			  public void onCreate(SQLiteDatabase db) {
	    	  			    db.execSQL(CREATE_TABLA_LIGAS);
	    	  			    db.execSQL(CREATE_TABLA_LIGA_AVAILABLE_DAYS);
	    	  			    db.execSQL(CREATE_TABLA_RESULTS);
	    	  			    db.execSQL(CREATE_TABLA_RANKINGS);
	    	  			    db.execSQL(CREATE_TABLA_PHOTOGROUPS);
	    	  			    db.execSQL(CREATE_TABLA_PHOTOS);
	    	  			  	db.execSQL(CREATE_TABLA_STATPARAMS);
	    	  			    db.execSQL(CREATE_TABLA_ESTADISTICAS);
	    	  			    db.execSQL(CREATE_TABLA_NEWSGROUPS);
	    	  			    db.execSQL(CREATE_TABLA_NEWSSMALL);
	    	  			  db.execSQL(CREATE_TABLA_NEWSDETAILED);
	    	  			    db.execSQL(CREATE_TABLA_RELATEDNEWS);
	    	  			    db.execSQL(CREATE_TABLA_LEIDAS);
	    	  			    db.execSQL(CREATE_TABLA_VIDEOS);
	    	  			db.execSQL(CREATE_TABLA_PROMOCIONES);
	    	  			    db.execSQL(CREATE_TABLA_PROMODETAILED);
	    	  			    db.execSQL(CREATE_TABLA_PUNTOS);
	    	  			  }
	    	  			  
	    	  			  /**
	    	  			   * Called when the stored version is lower than DATABASE_VERSION. It does
	    	  			   * not migrate: each table onCreate makes is dropped, so all cached rows
	    	  			   * are lost, and the schema is rebuilt from scratch.
	    	  			   */
	    	  			  @Override
	    	  			  public void onUpgrade(SQLiteDatabase db, int oldVersion, 
	    	  			      int newVersion) {
	    	  			    // Log tag as written in the code.
	    	  			    Log.w("BaskeMe", "Upgrading database, this will drop tables and recreate.");
	    	  			    // IF EXISTS keeps a drop from failing when that table was never
	    	  			    // created.
	    	  			    db.execSQL("DROP TABLE IF EXISTS " + TABLA_LIGAS);
	    	  			    db.execSQL("DROP TABLE IF EXISTS " + TABLA_LIGA_AVAILABLE_DAYS);
	    	  			    db.execSQL("DROP TABLE IF EXISTS " + TABLA_RESULTS);
	    	  			    db.execSQL("DROP TABLE IF EXISTS " + TABLA_RANKINGS);
	    	  			    db.execSQL("DROP TABLE IF EXISTS " + TABLA_PHOTOGROUPS);
	    	  			    db.execSQL("DROP TABLE IF EXISTS " + TABLA_PHOTOS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_STATPARAMS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_ESTADISTICAS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_NEWSGROUPS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_NEWSSMALL);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_NEWSDETAILED);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_RELATEDNEWS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_VIDEOS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_LEIDAS);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_PROMOCIONES);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_PROMODETAILED);
	    	  			  db.execSQL("DROP TABLE IF EXISTS " + TABLA_PUNTOS);
	    	  			    // Recreates every table from the current CREATE strings after the
	    	  			    // drops above have emptied the schema.
	    	  			    onCreate(db);
	    	  			  }



}
