/*
 * Holds a news summary for a list. It is filled either from one JSON object plus the group id the
 * caller fetched it under, or field by field through setters. The JSON constructor marks every new
 * item unread, and leida changes only through setLeida.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSmall {
	public long getNewsgroup_id() {
		return newsgroup_id;
	}

	public void setNewsgroup_id(long newsgroup_id) {
		this.newsgroup_id = newsgroup_id;
	}

	public long id;
	public long newsgroup_id;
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
	 * {"id":"id","title":"title","date":"date","hour":"hour","photo":"photo","hasvideo":"true|false"}*/
	public NewSmall(JSONObject jsonNewSmall,long newsGroupId) throws JSONException {

		this.id = jsonNewSmall.getLong("id");
		// The constructor reads no group key from the JSON, so the group id is taken from the
		// argument.
		this.newsgroup_id = newsGroupId;
		this.title = jsonNewSmall.getString("title");
		this.date = jsonNewSmall.getString("date");
		this.hour = jsonNewSmall.getString("hour");
		this.photo_path = jsonNewSmall.getString("photo");
		// getBoolean accepts a JSON boolean or the strings true and false in any case. Any other
		// value or a missing key throws JSONException, as do the other getters here.
		this.has_video = jsonNewSmall.getBoolean("hasvideo");
		this.leida = false;

	}

	public NewSmall () {

	}

	public boolean isLeida() {
		return leida;
	}

	public void setLeida(boolean leida) {
		this.leida = leida;
	}
}
