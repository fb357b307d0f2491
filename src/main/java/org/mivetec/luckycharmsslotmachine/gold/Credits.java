/*
 * Deducts the current bet from the credit balance held in Session and returns the new balance as
 * text.
 */
package org.mivetec.luckycharmsslotmachine.gold;

import android.app.Activity;

import org.mivetec.luckycharmsslotmachine.utils.Session;

public class Credits {

	public Credits(Activity activity) {
		Session.init(activity);
	}

	public String reduceCredits() {
		int bet = Session.getBet();
		int credits = Session.getCredits();
		Session.setCredits(credits - bet);
		return "" + Session.getCredits();
	}
}
