/*
 * Holds one leaderboard entry and builds the form parameters used to submit a player.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Player {

	public String id;
	public String name;
	public double score;
	public int rank;

	public Player() {

	}

	public Player(String id, String name, double score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	/**
	 * Uses only its arguments, not this object's fields. The keys are IMEI, name and score, in
	 * that order.
	 */
	public List<NameValuePair> mapPlayer(String name, String score, String imei) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("IMEI", imei));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("score", score));
		return params;
	}

}
