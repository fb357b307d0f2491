package org.mivetec.luckycharmsslotmachine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivetec.luckycharmsslotmachine.utils.Constants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import slotsserver.PlayersServer;

/**
 * The game's start: Robolectric hosts MainActivity as a phone would, with the
 * players stand-in as its server. mvn -q test -Dtest=Play -Dtaps=btn_spin,...
 * (-Dimei=... for the phone's IMEI) prints what the screen shows after each
 * tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	/**
	 * Each tap lets the game run this long, so spins and count-ups must finish within it.
	 */
	private static final long RUN_MILLIS = 3000;

	private PlayersServer mServer;
	private ActivityController<MainActivity> mController;
	private int mToastCount;

	@Test
	public void play() throws Exception {
		launch();
		System.out.println(screen("launch"));
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.isEmpty())
				System.out.println(tap(tap));
		}
	}

	/**
	 * Launches the game; the first launch also does the host's part: the
	 * players stand-in behind the game's URL, media for the sounds, and the
	 * phone's IMEI and Android id
	 */
	public MainActivity launch() throws Exception {
		// Only once per Play: the server and the JVM-wide settings stay in place for relaunches.
		if (mServer == null) {
			mServer = new PlayersServer();
			// Every HTTPS connection goes through the test server, whatever host the game's URL
			// names; the next test's launch resets the port.
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", "" + mServer.getPort());
			// the phone trusts the stand-in's certificate
			HttpsURLConnection.setDefaultSSLSocketFactory(PlayersServer.getSslContext().getSocketFactory());
			// ShadowMediaPlayer rejects a source it has no info for; an empty MediaInfo lets the
			// sounds load.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
			Application application = RuntimeEnvironment.getApplication();
			// getDeviceId needs READ_PHONE_STATE, else Utils falls back to the Android id.
			shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId(
					System.getProperty("imei", "356938035643809"));
			Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID,
					"3f2c8a1b7d9e4051");
		}
		// setup runs create, start and resume, and makes the window visible.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		// a phone has its touch code loaded: a touch that no view takes loads it here
		mController.get().getWindow().superDispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return mController.get();
	}

	/**
	 * Performs a tap: a button's id name, screen, name=TEXT or relaunch; then
	 * lets the game run for 3 seconds
	 * 
	 * @return what the screen shows then, with the toast that the tap shows
	 */
	public String tap(String tap) throws Exception {
		// the main thread first handles what the game's threads have posted
		shadowOf(Looper.getMainLooper()).idle();
		// Counted before the tap, so screen reports only a toast that this tap shows.
		mToastCount = ShadowToast.shownToastCount();
		MainActivity activity = mController.get();
		if (tap.equals("screen")) {
			// A touch down at (0, 0) dispatched through the activity, as a tap on the screen.
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		} else if (tap.startsWith("name=")) {
			EditText name = leaderboard().findViewById(R.id.edt_name);
			name.setText(tap.substring("name=".length()));
			// Acts as the keyboard's Done key; the game's listener ignores other actions.
			name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		} else if (tap.equals("relaunch")) {
			// A full teardown, so the next launch is a new activity that reads the stored Session
			// state.
			mController.pause().stop().destroy();
			launch();
		} else {
			// Any other tap names a view id, e.g. btn_spin; an unknown name gives id 0.
			activity.findViewById(activity.getResources().getIdentifier(tap, "id",
					activity.getPackageName())).performClick();
		}

		// Real time passes in 10 ms sleeps so the game's threads run, and the looper's clock moves
		// by the same span, so posted delays fire in step; 3000 ms takes about 300 rounds.
		long last = System.currentTimeMillis();
		for (long end = last + RUN_MILLIS; last < end;) {
			Thread.sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
		return screen(tap);
	}

	/**
	 * @return the latest leaderboard dialog that shows, else null
	 */
	public Dialog leaderboard() {
		Dialog leaderboard = null;
		// A later shown dialog wins, so a reopened leaderboard replaces the dismissed one; only
		// the players list tells it from other dialogs.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.list_players) != null)
				leaderboard = dialog;
		}
		return leaderboard;
	}

	private String screen(String tap) {
		MainActivity activity = mController.get();
		StringBuilder line = new StringBuilder(tap).append(" |");
		// This relies on the three wheels having ids 1, 2 and 3; the cast fails otherwise.
		for (int id = 1; id <= 3; id++) {
			int item = ((WheelView) activity.findViewById(id)).getCurrentItem();
			// Maps each wheel's index through the current items order to a name such as
			// slot_seven.
			line.append(' ').append(activity.getResources().getResourceEntryName(Constants.items[item]));
		}
		line.append(" | Bet ").append(((TextView) activity.findViewById(R.id.txt_bet)).getText())
				.append(" | Credits ").append(((TextView) activity.findViewById(R.id.txt_credits)).getText())
				.append(" | Winnings ").append(((TextView) activity.findViewById(R.id.txt_winnings)).getText());
		if (ShadowToast.shownToastCount() > mToastCount)
			line.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());

		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A ProgressDialog is an AlertDialog too, so a loading dialog prints as an alert.
			if (dialog instanceof AlertDialog && dialog.isShowing())
				line.append(" | alert: ").append(shadowOf((AlertDialog) dialog).getMessage());
		}

		Dialog leaderboard = leaderboard();
		if (leaderboard != null) {
			TextView name = leaderboard.findViewById(R.id.txt_name);
			EditText field = leaderboard.findViewById(R.id.edt_name);
			// isShown tells which of the two views the game left visible; the field's error is
			// printed only when set.
			line.append(" | leaderboard, ").append(name.isShown() ? "name: " + name.getText()
					: "name field" + (field.getError() == null ? "" : ": " + field.getError()));
			ListView list = leaderboard.findViewById(R.id.list_players);
			ListAdapter rows = list.getAdapter();
			// Before any adapter is set, no rows print.
			for (int i = 0; rows != null && i < rows.getCount(); i++)
				line.append(i == 0 ? " | " : "; ").append(((TextView) rows.getView(i, null, list)).getText());
		}
		return line.toString();
	}
}
