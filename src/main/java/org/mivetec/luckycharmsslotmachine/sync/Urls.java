/*
 * Single source for the players endpoint used by the leaderboard and sync tasks.
 */
package org.mivetec.luckycharmsslotmachine.sync;

public class Urls {

	private static final String ALL_PLAYERS = "https://slots-server.example:3006/api/players";

	public static String getAllPlayersUrl() {
		return ALL_PLAYERS;
	}
}
