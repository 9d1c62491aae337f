/*
 * Links one news item to another, related item. id holds the news id passed by the caller and
 * related_id holds the related item's id from the JSON, so several objects built for one news item
 * share the same id. Every key read carries the prefix related, and the constructor marks each
 * related item unread.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedNew {

	
	public long id;
	public long related_id;
	public String title;
	public String date;
	public String hour;
	public String photo_path;
	public boolean has_video;
	public boolean leida;// flag que indica si la noticia ha sido leida o no
	
	
	public long getId() {
		return id;
	}


	public void setId(long id) {
		this.id = id;
	}


	public long getRelated_id() {
		return related_id;
	}


	public void setRelated_id(long related_id) {
		this.related_id = related_id;
	}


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


	public String getPhoto_path() {
		return photo_path;
	}


	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
	


	public boolean isHas_video() {
		return has_video;
	}


	public void setHas_video(boolean has_video) {
		this.has_video = has_video;
	}


	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"relatedid":"relatedid","relatedtitle":"relatedtitle","relateddate":"relateddate","relatedhour":"relatedhour","relatedphoto":"relatedphoto","relatedhasvideo":"true|false"}*/
	public RelatedNew(JSONObject jsonRelatedNew, long newsId) throws JSONException{
		
		this.id = newsId;
		// relatedid must be a number or numeric string, otherwise getLong throws JSONException.
		this.related_id = jsonRelatedNew.getLong("relatedid");
		this.title = jsonRelatedNew.getString("relatedtitle");
		this.date = jsonRelatedNew.getString("relateddate");
		this.hour = jsonRelatedNew.getString("relatedhour");
		this.photo_path = jsonRelatedNew.getString("relatedphoto");
		// relatedhasvideo accepts a JSON boolean or a true/false string in any case.
		this.has_video = jsonRelatedNew.getBoolean("relatedhasvideo");
		this.leida = false;
		
	}
	
	/**
	 * Leaves ids at 0, strings null and both flags false for callers that fill the object through
	 * setters.
	 */
	public RelatedNew(){
		
	}


	public void setLeida(boolean leida) {
		this.leida = leida;
	}


	public boolean isLeida() {
		return leida;
	}
	
	
	
	
}
