/*
 * Fetches the full player list with a GET request and casts the parsed result to a JSONArray.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import org.json.JSONArray;

public class LeaderBoard {

	private JSONParser parser = new JSONParser();

	public JSONArray getAllPlayers() {
		return (JSONArray) parser.getJSONfromUrl(Urls.getAllPlayersUrl(), JSONParser.Type.GET);
	}

}
