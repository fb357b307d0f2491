/*
 * Tests the payout rules below the screen: which gold type three reel positions earn, and how much
 * each payout item adds to winnings and credits at bets 1 to 3.
 */
package org.mivetec.luckycharmsslotmachine.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mivetec.luckycharmsslotmachine.R;
import org.mivetec.luckycharmsslotmachine.utils.Constants;
import org.mivetec.luckycharmsslotmachine.utils.Session;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that a spin is paid by: Winnings.getGold and Item's payouts
 */
@RunWith(RobolectricTestRunner.class)
public class PaytableTest {

	// the reel's first items, by index
	private static final int BAR = 0, BELL = 1, CHERRY = 2, DOLLAR = 3, JACKPOT = 4, SEVEN = 5, SEVEN_FUEGO = 6;

	private Activity mActivity;

	@Before
	public void setUp() {
		// The first seven reel entries are overwritten in alphabetical order so that the index
		// constants name their symbols; the rest of the shared table is left as it was.
		int[] symbols = { R.drawable.slot_bar, R.drawable.slot_bell, R.drawable.slot_cherry,
				R.drawable.slot_dollar, R.drawable.slot_jackpot, R.drawable.slot_seven,
				R.drawable.slot_sevenfuego };
		System.arraycopy(symbols, 0, Constants.items, 0, symbols.length);
		// A bare Activity is enough context for Winnings and Item.
		mActivity = Robolectric.buildActivity(Activity.class).create().get();
	}

	@Test
	public void threeOfAKindPayTheirOwnGold() {
		Winnings winnings = new Winnings(mActivity);
		GoldType[] golds = { GoldType.BAR, GoldType.BELL, GoldType.CHERRY, GoldType.DOLLAR,
				GoldType.JACKPOT, GoldType.SEVEN, GoldType.SEVEN_FUEGO };
		// An index repeated on all three reels pays the gold of its own symbol, e.g. 5, 5, 5
		// (sevens) gives SEVEN.
		for (int i = 0; i < golds.length; i++)
			assertEquals(golds[i], winnings.getGold(i, i, i));
	}

	@Test
	public void mixedSymbolsPayCherriesThenAnyBar() {
		Winnings winnings = new Winnings(mActivity);
		// Mixed lines are checked one by one: two cherries pay DOUBLE_CHERRY in either place,
		// bar–dollar–seven pays BAR, jackpot–cherry–bar pays SINGLE_CHERRY, and bar–dollar–seven
		// fuego pays nothing.
		assertEquals(GoldType.DOUBLE_CHERRY, winnings.getGold(CHERRY, BELL, CHERRY));
		assertEquals(GoldType.DOUBLE_CHERRY, winnings.getGold(BAR, CHERRY, CHERRY));
		assertEquals(GoldType.BAR, winnings.getGold(BAR, DOLLAR, SEVEN));
		assertEquals(GoldType.SINGLE_CHERRY, winnings.getGold(JACKPOT, CHERRY, BAR));
		assertNull(winnings.getGold(BAR, DOLLAR, SEVEN_FUEGO));
	}

	@Test
	public void itemsPayByTheBet() {
		Item item = new Item(mActivity);
		Runnable[] payouts = { item::setDiamond, item::setSeven, item::setTripleBar, item::setDoubleBar,
				item::setBarCherry, item::setBarCherry2, item::setSingleCherry };
		// Each row holds one payout's wins at bets 1, 2 and 3; six rows scale with the bet, while
		// the first pays 800, 1600 and 2500.
		int[][] wins = { { 800, 1600, 2500 }, { 80, 160, 240 }, { 40, 80, 120 }, { 25, 50, 75 },
				{ 10, 20, 30 }, { 5, 10, 15 }, { 2, 4, 6 } };
		for (int i = 0; i < payouts.length; i++) {
			for (int bet = 1; bet <= 3; bet++) {
				Session.setBet(bet);
				// Credits restart at 7, so they must end at 7 plus the win, e.g. 82 for a double
				// bar at bet 3; winnings are never reset, yet each check expects only the last
				// win.
				Session.setCredits(7);
				payouts[i].run();
				assertEquals(wins[i][bet - 1], Session.getWinnings());
				assertEquals(7 + wins[i][bet - 1], Session.getCredits());
			}
		}
	}
}
