/*
 * Holds the full text of one news item read from a JSON object, keyed by the news id the caller
 * passes in. The constructor maps the JSON key abstract to preambulo and text to contenido, and
 * throws JSONException if any of the ten keys it reads is missing. photogroup_id, photogroup_amm
 * and has_relatednews are not read from JSON and stay 0 or false until set. The first two are set
 * through setters; has_relatednews is set only by direct field access, since it has no accessor.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetail {

	public long id;
	public String title;
	public String date;
	public String hour;
	public String who;
	public String preambulo;
	public String contenido;
	public String groupname;
	public String photo_path;
	public long photogroup_id;// id del grupo de fotos asociado a esta noticia
	public long photogroup_amm; // amount of photos from the news group
	public boolean has_video;
	public String url;
	public boolean has_relatednews; // determines if there are related news to this one downloaded
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getWho() {
		return who;
	}
	public void setWho(String who) {
		this.who = who;
	}
	public String getPreambulo() {
		return preambulo;
	}
	public void setPreambulo(String preambulo) {
		this.preambulo = preambulo;
	}
	public String getContenido() {
		return contenido;
	}
	public void setContenido(String contenido) {
		this.contenido = contenido;
	}
	public String getPhoto_path() {
		return photo_path;
	}
	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
	public long getPhotogroup_id() {
		return photogroup_id;
	}
	public void setPhotogroup_id(long photogroup_id) {
		this.photogroup_id = photogroup_id;
	}
	public long getPhotogroup_amm() {
		return photogroup_amm;
	}
	public void setPhotogroup_amm(long photogroup_amm) {
		this.photogroup_amm = photogroup_amm;
	}
	public boolean isHas_video() {
		return has_video;
	}
	public void setHas_video(boolean has_video) {
		this.has_video = has_video;
	}
	

	
	
	
	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"title": "title","date": "date","hour": "hour", "who": "who",
	 * "abstract": "abstract", "text": "text", "groupname": "groupname", "photo": "photo_path",
	 * "hasvideo":true|false, "url":"url"} */
	public NewsDetail(JSONObject jsonNewsDetail, long newsId) throws JSONException{
		
		// The constructor reads no id key, so the id comes from the argument.
		this.id = newsId;
		this.title = jsonNewsDetail.getString("title");
		this.date = jsonNewsDetail.getString("date");
		this.hour = jsonNewsDetail.getString("hour");
		this.who = jsonNewsDetail.getString("who");
		this.preambulo = jsonNewsDetail.getString("abstract");
		this.contenido = jsonNewsDetail.getString("text");
		// groupname has no getter or setter and is reached only through the public field.
		this.groupname = jsonNewsDetail.getString("groupname");
		this.photo_path = jsonNewsDetail.getString("photo");
		// hasvideo must be a JSON boolean or a true/false string, otherwise getBoolean throws
		// JSONException.
		this.has_video = jsonNewsDetail.getBoolean("hasvideo");
		this.url = jsonNewsDetail.getString("url");
		
		
	}
	
	/**
	 * Leaves every field at its default, meaning null strings, zero ids and false flags, for
	 * callers that fill the object through setters.
	 */
	public NewsDetail(){
		
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	
}
