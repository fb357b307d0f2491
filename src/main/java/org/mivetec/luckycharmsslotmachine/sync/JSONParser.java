package org.mivetec.luckycharmsslotmachine.sync;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONTokener;

public class JSONParser {

	public enum Type {
		GET
	}

	/**
	 * Requests url with the method type
	 * 
	 * @return the body as a JSONArray or a JSONObject, null when that fails
	 */
	public Object getJSONfromUrl(String url, Type type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod(type.name());
			// The body's first token sets the type: '[' gives a JSONArray, '{' a JSONObject, and a
			// bare string or number passes too.
			return new JSONTokener(UrlSync.read(connection)).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
