/*
 * Wraps a JSON array of player records and turns it into Player objects, reading the _id, name and
 * score keys.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AllPlayers {

	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String SCORE = "score";
	public static final String RANK = "rank";

	private JSONArray mJson;

	public AllPlayers() {

	}

	public AllPlayers(JSONArray jsonArray) {
		mJson = jsonArray;
	}

	/**
	 * Returns null when no array was given or when any element lacks a readable field, so a
	 * partial list is never returned. The rank of each Player stays at its default of 0.
	 */
	public List<Player> getPlayers() {
		if (mJson != null) {
			List<Player> players = new ArrayList<Player>();

			for (int i = 0; i < mJson.length(); i++) {
				try {
					String id = mJson.getJSONObject(i).getString(ID);
					String name = mJson.getJSONObject(i).getString(NAME);
					double score = mJson.getJSONObject(i).getDouble(SCORE);
					Player player = new Player(id, name, score);
					players.add(player);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			return players;
		}

		return null;
	}
}
