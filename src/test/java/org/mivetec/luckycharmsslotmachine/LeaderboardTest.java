package org.mivetec.luckycharmsslotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivetec.luckycharmsslotmachine.sync.Player;
import org.mivetec.luckycharmsslotmachine.sync.UrlSync;
import org.mivetec.luckycharmsslotmachine.sync.Urls;
import org.mivetec.luckycharmsslotmachine.utils.Session;
import org.mivetec.luckycharmsslotmachine.utils.Utils;
import org.robolectric.RobolectricTestRunner;

/**
 * What the leaderboard does, against the players stand-in, launched by Play as
 * the start does
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	private final Play mPlay = new Play();

	/**
	 * Records a player on the server as the game does
	 */
	private static String record(String name, int score, String imei) throws Exception {
		// Posts straight to the all-players URL with the pairs Player.mapPlayer builds, without
		// going through the screen.
		return new UrlSync().getUrlResponse(Urls.getAllPlayersUrl(),
				new Player().mapPlayer(name, "" + score, imei));
	}

	private static String rows(String screen) {
		// Keeps the screen line from "| leaderboard" on; a line without a leaderboard makes
		// substring throw.
		return screen.substring(screen.indexOf("| leaderboard"));
	}

	@Test
	public void highScoreUploadsANamedPlayersCreditsAndListsEveryoneHighestFirst() throws Exception {
		mPlay.launch();
		record("Carol", 300, "other phone");
		record("Bob", 100, "third phone");
		// named on this phone, and not yet on the server
		Session.setName("Alice");
		// Opening the leaderboard uploads Alice with her 250 starting credits, ranked between
		// Carol's 300 and Bob's 100.
		assertEquals("| leaderboard, name: Alice | 1. Carol 300; 2. Alice 250; 3. Bob 100",
				rows(mPlay.tap("btn_highscore")));

		// The first dialog is closed so that Play.leaderboard() finds the new one; with 260
		// credits Alice's row is updated, not added twice.
		mPlay.leaderboard().dismiss();
		Session.setCredits(260);
		assertEquals("| leaderboard, name: Alice | 1. Carol 300; 2. Alice 260; 3. Bob 100",
				rows(mPlay.tap("btn_highscore")));
	}

	@Test
	public void aNameAnotherPhoneHoldsIsRefusedAndAFreeOneSaved() throws Exception {
		MainActivity game = mPlay.launch();
		record("Bob", 100, "other phone");
		// This phone already has an entry, named Old, while Bob belongs to another phone.
		record("Old", 50, new Utils(game).getIMEINo());
		mPlay.tap("btn_highscore");

		// A taken name shows as the field's error and leaves the stored name empty.
		String screen = mPlay.tap("name=Bob");
		assertTrue(screen, screen.contains("| leaderboard, name field: Name already taken! |"));
		assertEquals("", Session.getName());

		screen = mPlay.tap("name=Alice");
		assertTrue(screen, screen.contains("| toast: Player name updated! | leaderboard, name: Alice |"));
		assertEquals("Alice", Session.getName());
	}

	@Test
	public void anUnreachableServerLeavesTheLeaderboardEmptyAndStopsLoading() throws Exception {
		mPlay.launch();
		// nothing listens on port 1
		System.setProperty("https.proxyPort", "1");
		String screen = mPlay.tap("btn_highscore");
		// The line must run straight from the winnings to the name field: a ProgressDialog still
		// showing is an AlertDialog and would add an alert part, and any row would follow the
		// field.
		assertTrue(screen, screen.endsWith("Winnings 0 | leaderboard, name field"));
	}

	@Test
	public void aFirstLaunchRestoresTheNameThatTheServerHoldsForThePhone() throws Exception {
		MainActivity game = mPlay.launch();
		record("Alice", 100, new Utils(game).getIMEINo());
		// the game's data cleared, as after a new install
		game.getSharedPreferences("session", 0).edit().clear().commit();
		mPlay.tap("relaunch");
		// Because the relaunch counts as a first launch, the name comes back from the server by
		// this phone's IMEI, and the credits start again at 250.
		assertEquals("Alice", Session.getName());
		assertEquals(250, Session.getCredits());

		// where Android gives apps no IMEI, the phone's Android id names the player
		shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// Bob is recorded under the Android id, which Utils falls back to once reading the IMEI is
		// refused.
		record("Bob", 100, Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID));
		game.getSharedPreferences("session", 0).edit().clear().commit();
		mPlay.tap("relaunch");
		assertEquals("Bob", Session.getName());
	}
}
