/*
 * Classifies a spin and animates its payout. getGold maps three reel positions to drawable ids
 * through Constants.items and returns a GoldType or null. playSound and updateCredits each start a
 * thread that posts one number every 100 ms to a Handler, which writes it into a TextView. Set
 * oldCredits before calling updateCredits, because that count runs from oldCredits up to the
 * Session balance.
 */
package org.mivetec.luckycharmsslotmachine.gold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import org.mivetec.luckycharmsslotmachine.R;
import org.mivetec.luckycharmsslotmachine.utils.Constants;
import org.mivetec.luckycharmsslotmachine.utils.Session;

public class Winnings {

	private Handler mWinHandler;
	private Thread mWinThread;
	private Runnable mWinRunnable;

	private Handler mCreditHandler;
	private Thread mCreditThread;
	private Runnable mCreditRunnable;

	public int oldCredits;

	public Winnings(Activity activity) {
		Session.init(activity);
	}

	/**
	 * Three equal symbols win by symbol. Otherwise two cherries beat a mix made only of bar,
	 * dollar and seven symbols, which beats a single cherry. A triple not listed in the switch, or
	 * no match at all, gives null.
	 */
	public GoldType getGold(int one, int two, int three) {

		int firstSlot = Constants.items[one];
		int secondSlot = Constants.items[two];
		int thirdSlot = Constants.items[three];

		if (firstSlot == secondSlot && firstSlot == thirdSlot) {
			switch (firstSlot) {
			case R.drawable.slot_bar:
				return GoldType.BAR;
			case R.drawable.slot_bell:
				return GoldType.BELL;
			case R.drawable.slot_cherry:
				return GoldType.CHERRY;
			case R.drawable.slot_dollar:
				return GoldType.DOLLAR;
			case R.drawable.slot_jackpot:
				return GoldType.JACKPOT;
			case R.drawable.slot_seven:
				return GoldType.SEVEN;
			case R.drawable.slot_sevenfuego:
				return GoldType.SEVEN_FUEGO;
			}
		} else {
			if (doubleCherry(firstSlot, secondSlot, thirdSlot))
				return GoldType.DOUBLE_CHERRY;

			// Example: bar, seven, dollar returns BAR, the same result as three bars.
			if (anyBar(firstSlot, secondSlot, thirdSlot))
				return GoldType.BAR;

			if (singleCherry(firstSlot, secondSlot, thirdSlot))
				return GoldType.SINGLE_CHERRY;
		}

		return null;
	}

	private boolean singleCherry(int firstSlot, int secondSlot, int thirdSlot) {
		return firstSlot == R.drawable.slot_cherry
				|| secondSlot == R.drawable.slot_cherry
				|| thirdSlot == R.drawable.slot_cherry;
	}

	/**
	 * Reached only when the slots are not all equal, so true here means exactly two cherries.
	 */
	private boolean doubleCherry(int firstSlot, int secondSlot, int thirdSlot) {
		return (firstSlot == secondSlot && firstSlot == R.drawable.slot_cherry)
				|| (firstSlot == thirdSlot && firstSlot == R.drawable.slot_cherry)
				|| (secondSlot == thirdSlot && secondSlot == R.drawable.slot_cherry);
	}

	private boolean anyBar(int firstSlot, int secondSlot, int thirdSlot) {

		boolean firstMatch = false;
		boolean secondMatch = false;
		boolean thirdMatch = false;

		if (firstSlot == R.drawable.slot_bar
				|| firstSlot == R.drawable.slot_dollar
				|| firstSlot == R.drawable.slot_seven)
			firstMatch = true;

		if (secondSlot == R.drawable.slot_bar
				|| secondSlot == R.drawable.slot_dollar
				|| secondSlot == R.drawable.slot_seven)
			secondMatch = true;

		if (thirdSlot == R.drawable.slot_bar
				|| thirdSlot == R.drawable.slot_dollar
				|| thirdSlot == R.drawable.slot_seven)
			thirdMatch = true;

		return firstMatch && secondMatch && thirdMatch;
	}

	@SuppressLint("HandlerLeak")
	public void playSound(final MediaPlayer player, final TextView textView) {

		// Read once before the thread starts, so later Session changes do not move the target.
		int win = Session.getWinnings();

		player.start();

		// Without a Looper argument the Handler binds to the calling thread's Looper. Call this
		// from a thread that has one, such as the UI thread, where the TextView updates then run.
		mWinHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					int i = msg.getData().getInt("i");
					textView.setText("" + i);

					int currentWinnings = Integer.parseInt(textView.getText()
							.toString());
					// The shown text is parsed back, and reaching the target pauses the sound. A
					// target of 0 pauses on the first tick.
					if (win == currentWinnings)
						player.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mWinRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The loop is inclusive: a win of 80 posts 81 values over about 8 seconds.
					for (int i = 0; i <= win; i++) {
						Thread.sleep(100);

						Bundle bundle = new Bundle();
						bundle.putInt("i", i);
						Message msg = mWinHandler.obtainMessage();
						msg.setData(bundle);
						mWinHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mWinThread = new Thread(mWinRunnable);
		mWinThread.start();
	}

	@SuppressLint("HandlerLeak")
	public void updateCredits(final TextView textView) {

		mCreditHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					int i = msg.getData().getInt("i");
					textView.setText("" + i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mCreditRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The bound is re-read on each pass. If oldCredits is above the balance,
					// nothing is posted.
					for (int i = oldCredits; i <= Session.getCredits(); i++) {
						Thread.sleep(100);
						Bundle bundle = new Bundle();
						bundle.putInt("i", i);
						Message msg = mCreditHandler.obtainMessage();
						msg.setData(bundle);
						mCreditHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mCreditThread = new Thread(mCreditRunnable);
		mCreditThread.start();
	}

	/**
	 * Null until playSound runs; each call replaces it.
	 */
	public Thread getWinThread() {
		return mWinThread;
	}

	/**
	 * Null until updateCredits runs.
	 */
	public Thread getCreditThread() {
		return mCreditThread;
	}
}
