package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Video {

	public long id;
	public long newsdetail_id;
	public String url;

	public long getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"video":"url"}; id es la posicion del video en la noticia*/
	public Video(JSONObject jsonVideo, long newsId, int id) throws JSONException {
		this.id = id;
		this.newsdetail_id = newsId;
		this.url = jsonVideo.getString("video");
	}

	public Video() {

	}
}
