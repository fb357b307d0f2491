/*
 * Stand-in for the game's leaderboard server (sync/Urls, /api/players), which is not part of this
 * project: it keeps its players in memory and answers what sync/ asks over HTTPS, on a free loopback port,
 * behind a proxy that tunnels every CONNECT to it, whatever host it names.
 */
package slotsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class PlayersServer {

	private static final String PLAYERS = "/api/players";
	private static final String HOST = "slots-server.example";
	private static final char[] PASSWORD = "players".toCharArray();

	private static SSLContext sContext;

	private final HttpsServer mServer;
	private final ServerSocket mProxy;
	private final List<Player> mPlayers = new ArrayList<Player>();

	private static class Player {
		String mId, mName, mImei;
		long mScore;

		String toJson() {
			return "{\"_id\":" + JSONObject.quote(mId) + ",\"name\":" + JSONObject.quote(mName)
					+ ",\"score\":" + mScore + "}";
		}
	}

	public PlayersServer() throws Exception {
		mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(getSslContext()));
		mServer.createContext(PLAYERS, this::handle);
		mServer.start();
		mProxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		Thread proxy = new Thread(this::proxy);
		proxy.setDaemon(true);
		proxy.start();
	}

	/**
	 * @return the proxy's port
	 */
	public int getPort() {
		return mProxy.getLocalPort();
	}

	/**
	 * @return TLS with a key and certificate for the game's host, made once by the JDK's keytool; a client
	 *         that trusts the certificate uses it too
	 */
	public static synchronized SSLContext getSslContext() throws Exception {
		if (sContext == null) {
			File store = new File(Files.createTempDirectory("players").toFile(), "players.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keyalg", "RSA", "-alias", "players", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD))
					.inheritIO().start();
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(
					TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			sContext = SSLContext.getInstance("TLS");
			sContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		}
		return sContext;
	}

	/**
	 * Answers each CONNECT's head (request line, headers, empty line) and then pipes the bytes both ways
	 * between the client and the server
	 */
	private void proxy() {
		while (true) {
			try {
				Socket client = mProxy.accept();
				InputStream in = client.getInputStream();
				for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
					if ((c = in.read()) < 0)
						throw new EOFException();
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
						.getBytes(StandardCharsets.US_ASCII));
				Socket server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort());
				pipe(in, server.getOutputStream());
				pipe(server.getInputStream(), client.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void pipe(InputStream in, OutputStream out) {
		Thread pipe = new Thread(() -> {
			try (OutputStream end = out) {
				in.transferTo(end);
			} catch (IOException e) {
				// the other side has closed
			}
		});
		pipe.setDaemon(true);
		pipe.start();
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
