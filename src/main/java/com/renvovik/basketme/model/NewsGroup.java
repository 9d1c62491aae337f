/*
 * Holds one news group as parsed from the server's JSON, plus the id of the latest news known for
 * it, which the JSON does not carry and the caller supplies.
 */
package com.renvovik.basketme.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsGroup {

	public long id;
	public String name;
	public long lastnew_id;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getLastnew_id() {
		return lastnew_id;
	}

	/*Este constructor recibe un objeto JSON que representa la siguiente estructura:
	 * {"id":"id","name":"name"}*/
	public NewsGroup(JSONObject jsonNewsGroup, long lastNewId) throws JSONException {
		this.id = jsonNewsGroup.getLong("id");
		this.name = jsonNewsGroup.getString("name");
		this.lastnew_id = lastNewId;
	}

	public NewsGroup() {

	}
}
