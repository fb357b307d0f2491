/*
 * Applies a fixed payout table to the Session. Each method reads the current bet, adds that bet's
 * prize to the credits and records the same prize as the spin's winnings. Payouts are defined for
 * bets 1, 2 and 3. Any other bet matches no case, so credits stay as they were and winnings are
 * not set. The caller chooses which method to call; nothing here looks at the reels.
 */
package org.mivetec.luckycharmsslotmachine.gold;

import android.app.Activity;

import org.mivetec.luckycharmsslotmachine.utils.Session;

public class Item {

	public Item(Activity activity) {
		Session.init(activity);
	}

	/**
	 * Top prize: 800, 1600 or 2500 for bets 1 to 3, so bet 3 pays more than three times bet 1.
	 */
	public void setDiamond() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 800;
			Session.setWinnings(800);
			break;
		case 2:
			credits += 1600;
			Session.setWinnings(1600);
			break;
		case 3:
			credits += 2500;
			Session.setWinnings(2500);
			break;
		}

		// Credits are written back even when no case matched, which stores the unchanged value.
		Session.setCredits(credits);
	}

	public void setSeven() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		// Example: with 100 credits and bet 2, credits become 260 and winnings 160.
		switch (bet) {
		case 1:
			credits += 80;
			Session.setWinnings(80);
			break;
		case 2:
			credits += 160;
			Session.setWinnings(160);
			break;
		case 3:
			credits += 240;
			Session.setWinnings(240);
			break;
		}

		Session.setCredits(credits);
	}

	public void setTripleBar() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 40;
			Session.setWinnings(40);
			break;
		case 2:
			credits += 80;
			Session.setWinnings(80);
			break;
		case 3:
			credits += 120;
			Session.setWinnings(120);
			break;
		}

		Session.setCredits(credits);
	}

	public void setDoubleBar() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 25;
			Session.setWinnings(25);
			break;
		case 2:
			credits += 50;
			Session.setWinnings(50);
			break;
		case 3:
			credits += 75;
			Session.setWinnings(75);
			break;
		}

		Session.setCredits(credits);
	}

	public void setBarCherry() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 10;
			Session.setWinnings(10);
			break;
		case 2:
			credits += 20;
			Session.setWinnings(20);
			break;
		case 3:
			credits += 30;
			Session.setWinnings(30);
			break;
		}

		Session.setCredits(credits);
	}

	public void setSingleCherry() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 2;
			Session.setWinnings(2);
			break;
		case 2:
			credits += 4;
			Session.setWinnings(4);
			break;
		case 3:
			credits += 6;
			Session.setWinnings(6);
			break;
		}

		Session.setCredits(credits);
	}

	/**
	 * Pays half of setBarCherry for each bet: 5, 10 or 15.
	 */
	public void setBarCherry2() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 5;
			Session.setWinnings(5);
			break;
		case 2:
			credits += 10;
			Session.setWinnings(10);
			break;
		case 3:
			credits += 15;
			Session.setWinnings(15);
			break;
		}

		Session.setCredits(credits);
	}
}
