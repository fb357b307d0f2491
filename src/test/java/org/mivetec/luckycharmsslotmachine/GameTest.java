/*
 * Drives the real MainActivity through Play and checks the game's rules from outside: 250 starting
 * credits, state kept across a relaunch, the rating prompt on the third launch, bet cycling,
 * payouts for a line of identical symbols, jackpot collection on a screen tap, and refusal to spin
 * without enough credits.
 */
package org.mivetec.luckycharmsslotmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivetec.luckycharmsslotmachine.utils.Constants;
import org.mivetec.luckycharmsslotmachine.utils.Session;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the slot game does, each case launched by Play as the start does
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private final Play mPlay = new Play();

	private static String text(MainActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void firstLaunchGives250CreditsAndARelaunchKeepsTheState() throws Exception {
		MainActivity game = mPlay.launch();
		assertEquals("250", text(game, R.id.txt_credits));
		assertEquals("1", text(game, R.id.txt_bet));

		// One tap raises the bet from 1 to 2, which the relaunched screen must still show beside
		// the credits set directly.
		game.findViewById(R.id.btn_betone).performClick();
		Session.setCredits(100);
		// The screen line starts with the wheels' symbols, which vary, so only the part from "Bet"
		// on is compared.
		String screen = mPlay.tap("relaunch");
		assertEquals("Bet 2 | Credits 100 | Winnings 0", screen.substring(screen.indexOf("Bet")));
	}

	@Test
	public void thirdLaunchAsksForARatingAndYesOpensTheStorePage() throws Exception {
		mPlay.launch();
		mPlay.tap("relaunch");
		// Two launches bring no alert; the relaunch that makes the third launch brings the rating
		// question.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		mPlay.tap("relaunch");

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to rate our app?", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click goes through a handler message, so the looper is idled before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=org.mivetec.luckycharmsslotmachine",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void betOneGoesUpToThreeThenBackToOne() throws Exception {
		MainActivity game = mPlay.launch();
		String bets = "";
		for (int i = 0; i < 3; i++) {
			game.findViewById(R.id.btn_betone).performClick();
			bets += text(game, R.id.txt_bet);
		}
		// Starting from 1, three taps give 2, 3 and then 1, matching Session's getBet() % MAX_BET
		// + 1 rule.
		assertEquals("231", bets);
	}

	@Test
	public void betMaxBetsThreeAndSpins() throws Exception {
		mPlay.launch();
		// With every entry set to one symbol, each wheel position shows it, so the spin's outcome
		// is fixed wherever the wheels land.
		Arrays.fill(Constants.items, R.drawable.slot_bell);
		mPlay.tap("btn_betmax");
		// three bells pay 30 at bet 3
		assertEquals(250 - 3 + 30, Session.getCredits());
		assertEquals(3, Session.getBet());
	}

	@Test
	public void spinTakesTheBetAndPaysTheSymbolsOnTheLine() throws Exception {
		mPlay.launch();
		Arrays.fill(Constants.items, R.drawable.slot_seven);
		String screen = mPlay.tap("btn_spin");
		assertTrue(screen, screen.startsWith("btn_spin | slot_seven slot_seven slot_seven | Bet 1 |"));
		// three sevens pay 40 at bet 1
		assertEquals(40, Session.getWinnings());
		assertEquals(250 - 1 + 40, Session.getCredits());
	}

	@Test
	public void aTapOnTheScreenCollectsAJackpotBeingCounted() throws Exception {
		MainActivity game = mPlay.launch();
		Arrays.fill(Constants.items, R.drawable.slot_jackpot);
		mPlay.tap("btn_spin");
		// Right after the jackpot spin the splash image shows and the winnings are still being
		// counted, not yet at 800.
		assertEquals(R.drawable.splash_jackpot, shadowOf(((ImageView) game.findViewById(R.id.img_splash))
				.getDrawable()).getCreatedFromResId());
		assertNotEquals("800", text(game, R.id.txt_winnings));

		// A touch anywhere finishes the count: 800 won on top of 250 − 1 gives 1049 credits.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("800", text(game, R.id.txt_winnings));
		assertEquals("1049", text(game, R.id.txt_credits));
	}

	@Test
	public void spinWithFewerCreditsThanTheBetToastsInstead() throws Exception {
		MainActivity game = mPlay.launch();
		// With 0 credits a bet of 1 is refused by a toast and nothing is taken.
		Session.setCredits(0);
		game.findViewById(R.id.btn_spin).performClick();
		assertEquals("You have 0 credits", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Session.getCredits());

		Session.setCredits(2);
		// Bet max needs 3 credits, so 2 are refused as well and kept.
		game.findViewById(R.id.btn_betmax).performClick();
		assertEquals("You have 2 credits", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Session.getCredits());
	}
}
