/*
 * Holds the shared, mutable table of reel symbols that SlotAdapter and the tests read and
 * overwrite, and can shuffle it.
 */
package org.mivetec.luckycharmsslotmachine.utils;

import java.util.Random;

import org.mivetec.luckycharmsslotmachine.R;

public class Constants {

	/**
	 * The reel's symbols: a wheel's item i shows items[i]
	 */
	public static int[] items = { R.drawable.slot_bar, R.drawable.slot_cherry,
			R.drawable.slot_bell, R.drawable.slot_bar, R.drawable.slot_dollar,
			R.drawable.slot_cherry, R.drawable.slot_seven, R.drawable.slot_bell,
			R.drawable.slot_bar, R.drawable.slot_cherry, R.drawable.slot_dollar,
			R.drawable.slot_sevenfuego, R.drawable.slot_seven,
			R.drawable.slot_jackpot };

	/**
	 * Shuffles the reel's symbols in place
	 */
	public static void shuffleItems() {
		Random random = new Random();
		// Each position i, from the end, swaps with a random j in 0..i, so every order is equally
		// likely and repeated symbols stay repeated.
		for (int i = items.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int item = items[i];
			items[i] = items[j];
			items[j] = item;
		}
	}
}
