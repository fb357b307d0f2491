/*
 * Stand-in for the game's leaderboard server (sync/Urls, /api/players), which is not part of this
 * project: it keeps its players in memory, on a free loopback port, and answers what sync/ asks.
 */
package slotsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlayersServer {

	private static final String PLAYERS = "/api/players";

	private final HttpServer mServer;
	private final List<Player> mPlayers = new ArrayList<Player>();

	private static class Player {
		String mId, mName, mImei;
		long mScore;

		String toJson() {
			return "{\"_id\":" + JSONObject.quote(mId) + ",\"name\":" + JSONObject.quote(mName)
					+ ",\"score\":" + mScore + "}";
		}
	}

	public PlayersServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext(PLAYERS, this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/**
	 * GET /api/players: every player, highest score first; GET /api/players/IMEI: the player with that IMEI, if
	 * any; POST /api/players: records the player of the form's IMEI, name and score
	 */
	private synchronized void handle(HttpExchange exchange) throws IOException {
		String answer;
		if (exchange.getRequestMethod().equals("POST")) {
			answer = record(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		} else {
			String imei = exchange.getRequestURI().getPath().substring(PLAYERS.length()).replaceFirst("^/", "");
			mPlayers.sort(Comparator.comparingLong((Player player) -> player.mScore).reversed());
			StringBuilder players = new StringBuilder();
			for (Player player : mPlayers) {
				if (imei.isEmpty() || imei.equals(player.mImei)) {
					players.append(players.length() == 0 ? "" : ",").append(player.toJson());
				}
			}
			answer = "[" + players + "]";
		}

		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Refuses an empty name or one that another IMEI holds, updates a known IMEI's player, else adds one
	 */
	private String record(Map<String, String> form) {
		String name = form.getOrDefault("name", "");
		String imei = form.get("IMEI");
		Player own = null;
		for (Player player : mPlayers) {
			if (player.mImei.equals(imei)) {
				own = player;
			} else if (player.mName.equals(name)) {
				return "{\"message\":\"0\"}";
			}
		}
		if (name.isEmpty()) {
			return "{\"message\":\"0\"}";
		}

		long score = Long.parseLong(form.get("score"));
		if (own != null) {
			own.mName = name;
			own.mScore = score;
			return "{\"message\":\"1\"}";
		}
		own = new Player();
		own.mId = "" + (mPlayers.size() + 1);
		own.mName = name;
		own.mImei = imei;
		own.mScore = score;
		mPlayers.add(own);
		return own.toJson();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
					field.length == 2 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		return form;
	}
}
