package org.mivetec.luckycharmsslotmachine.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

/**
 * The player's state, kept in SharedPreferences so that it survives a
 * relaunch
 */
public class Session {

	public static final int MAX_BET = 3;

	/**
	 * init must run before any getter or setter; until then mPrefs is null and they throw
	 * NullPointerException.
	 */
	private static SharedPreferences mPrefs;

	public static void init(Context context) {
		mPrefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	/**
	 * @return number of the launch under way, 1 on the first one
	 */
	public static int getAppCount() {
		// The default of 1 makes a fresh install read as its first launch.
		return mPrefs.getInt("app_count", 1);
	}

	public static void setAppCount(int count) {
		// apply writes to disk in the background, but reads in this process see the new value at
		// once.
		mPrefs.edit().putInt("app_count", count).apply();
	}

	public static int getCredits() {
		return mPrefs.getInt("credits", 0);
	}

	public static void setCredits(int credits) {
		mPrefs.edit().putInt("credits", credits).apply();
	}

	public static int getBet() {
		// A fresh install starts at bet 1.
		return mPrefs.getInt("bet", 1);
	}

	public static void setBet(int bet) {
		mPrefs.edit().putInt("bet", bet).apply();
	}

	/**
	 * Raises the bet by one, from the highest back to 1, and shows it
	 * 
	 * @param textView
	 *            : shows the bet
	 */
	public static void setBet(TextView textView) {
		// Worked: 1 gives 2, 2 gives 3, 3 gives 1; a stored bet above 3 also wraps, so 5 gives 3.
		int bet = getBet() % MAX_BET + 1;
		setBet(bet);
		textView.setText("" + bet);
	}

	public static void setMax(boolean max) {
		mPrefs.edit().putBoolean("max", max).apply();
	}

	public static int getWinnings() {
		return mPrefs.getInt("winnings", 0);
	}

	public static void setWinnings(int winnings) {
		mPrefs.edit().putInt("winnings", winnings).apply();
	}

	public static int getHighScore() {
		return mPrefs.getInt("high_score", 0);
	}

	public static void setHighScore(int highScore) {
		mPrefs.edit().putInt("high_score", highScore).apply();
	}

	public static String getName() {
		return mPrefs.getString("name", "");
	}

	public static void setName(String name) {
		mPrefs.edit().putString("name", name).apply();
	}

	public static void setId(String id) {
		mPrefs.edit().putString("id", id).apply();
	}
}
