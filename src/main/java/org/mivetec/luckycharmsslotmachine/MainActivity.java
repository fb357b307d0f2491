/*
 * Runs a three-reel slot machine screen: onCreate sets up Session, the helper objects, three
 * WheelView reels and their sounds, then acts on the stored launch count. A spin or bet-max click
 * checks credits, deducts the bet and scrolls each reel for a different time. Only reel 3 has
 * scroll listeners, so when it stops, getResult maps the reel positions to a prize, updates score
 * and credits and starts a looping win sound. While any win sound plays, button clicks and screen
 * touches go to handleWinnings instead of their normal action. handleWinnings stops the sounds and
 * redraws the counters from Session.
 */
package org.mivetec.luckycharmsslotmachine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.mivetec.luckycharmsslotmachine.adapters.SlotAdapter;
import org.mivetec.luckycharmsslotmachine.gold.Credits;
import org.mivetec.luckycharmsslotmachine.gold.GoldType;
import org.mivetec.luckycharmsslotmachine.gold.Item;
import org.mivetec.luckycharmsslotmachine.gold.Winnings;
import org.mivetec.luckycharmsslotmachine.sync.NetworkManager;
import org.mivetec.luckycharmsslotmachine.sync.RecordAsync;
import org.mivetec.luckycharmsslotmachine.sync.RestoreAsync;
import org.mivetec.luckycharmsslotmachine.utils.Alerts;
import org.mivetec.luckycharmsslotmachine.utils.Constants;
import org.mivetec.luckycharmsslotmachine.utils.Dialog;
import org.mivetec.luckycharmsslotmachine.utils.Session;

/**
 * Main activity uses WheelView as a <strong>Slot-machine</strong> effect
 */
public class MainActivity extends Activity implements View.OnClickListener,
		OnWheelChangedListener, OnWheelScrollListener {
	// variables initialisation
	private TextView txtBet, txtCredit, txtWinning;
	private ImageButton ibtnBetOne, ibtnBetMax, ibtnSpin, ibtnHighScore;

	/**
	 * True from the moment reel 3 starts scrolling until getResult has run; onTouchEvent checks it
	 * so that a touch during a spin does not stop the sounds.
	 */
	private boolean isScrolling;
	private AdView adView;
	private InterstitialAd interstitial;

	private LinearLayout layout;
	private ImageView imgWin;
	private Animation mAnimation;

	private Credits mCredits;
	private Winnings mWinnings;
	private Item mItem;
	private Dialog mDialog;

	private MediaPlayer mSpinSound, mWinSound, mBigWinSound, mJackpotSound;

	/**
	 * Static, so the count lasts across instances of this activity within the process; with
	 * ADMOB_COUNT it makes spins 5, 10, 15 and so on load an interstitial.
	 */
	private static int SPIN_COUNT = 0;

	private static final int ADMOB_COUNT = 5;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, so the fullscreen setup is done
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Initialise Session
		Session.init(this);

		// Initialise tons of helper classes
		mCredits = new Credits(this);
		mWinnings = new Winnings(this);
		mItem = new Item(this);
		mDialog = new Dialog(this);

		// One zoom-in animation is shared by the big-win and jackpot splash images.
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

		// Initialise game Items
		Constants.shuffleItems();

		// Initialise UI
		initUI();

		// Number of app launches so far
		int count = Session.getAppCount();

		// When the stored launch count is 1, credits are set to 250 and RestoreAsync is started.
		if (count == 1) {
			Session.setCredits(250);
			new RestoreAsync(this).execute();
		}

		// Both branches store count + 1, so the rate prompt appears only at count 3. For example,
		// count 3 shows the prompt and stores 4, and the next launch reads 4 and loads an
		// interstitial. The interstitial is skipped on the launch that shows the prompt.
		if (count == 3) {
			new Alerts(this)
					.showRateAlert("Would you like to rate our app?");
			count++;
			Session.setAppCount(count);
		} else {
			count++;
			Session.setAppCount(count);
			admobInterstitial();
		}

	}

	/**
	 * Loads an interstitial ad and shows it as soon as it is loaded
	 */
	private void admobInterstitial() {

		// A new InterstitialAd is built on each call, and the listener shows it from onAdLoaded,
		// so it appears as soon as loading completes.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admob_interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the three counters from Session each time the screen returns to the foreground.
		populateUI();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		if (mSpinSound.isPlaying())
			mSpinSound.stop();
		if (mWinSound.isPlaying())
			mWinSound.stop();
		if (mBigWinSound.isPlaying())
			mBigWinSound.stop();
		if (mJackpotSound.isPlaying())
			mJackpotSound.stop();

		super.onPause();
	}

	/**
	 * Initialises User Interface for the activity
	 */
	private void initUI() {

		// find and initialise views
		txtBet = findViewById(R.id.txt_bet);
		txtCredit = findViewById(R.id.txt_credits);
		txtWinning = findViewById(R.id.txt_winnings);

		ibtnBetOne = findViewById(R.id.btn_betone);
		ibtnBetMax = findViewById(R.id.btn_betmax);
		ibtnSpin = findViewById(R.id.btn_spin);
		ibtnHighScore = findViewById(R.id.btn_highscore);

		// found and initialise win image view
		imgWin = findViewById(R.id.img_splash);

		// found ad view
		adView = findViewById(R.id.adView);

		// find and initialise slot container - wheel dynamically added
		layout = findViewById(R.id.layout_slot);

		// adds wheels to slot container
		addSlot(1, false);
		// Reel 3 spins longest (2600 ms against 1500 and 2000 in spinSlots), so its scroll
		// listeners mark the end of the whole spin.
		addSlot(2, false);
		addSlot(3, true);

		// set buttons listeners
		initListeners();

		// get ads
		getAds();

	}

	/**
	 * Populate UI - TextViews
	 */

	private void populateUI() {
		txtBet.setText("" + Session.getBet());
		txtCredit.setText("" + Session.getCredits());
		txtWinning.setText("" + Session.getWinnings());
	}

	/**
	 * Set listener for all buttons and initialises sounds
	 */
	private void initListeners() {
		ibtnBetOne.setOnClickListener(this);
		ibtnBetMax.setOnClickListener(this);
		ibtnSpin.setOnClickListener(this);
		ibtnHighScore.setOnClickListener(this);

		// The sound players are created here, so onPause, spinSlots and onClick depend on initUI
		// having run first.
		initSounds();
	}

	/**
	 * Initialises game sounds
	 */
	private void initSounds() {
		mSpinSound = MediaPlayer.create(this, R.raw.spinning);
		mWinSound = MediaPlayer.create(this, R.raw.winning);
		mBigWinSound = MediaPlayer.create(this, R.raw.bigwin);
		mJackpotSound = MediaPlayer.create(this, R.raw.jackpot);
		// The three win sounds loop until something stops them. onClick uses their playing state
		// to decide whether a click settles winnings. The spin sound does not loop.
		mWinSound.setLooping(true);
		mBigWinSound.setLooping(true);
		mJackpotSound.setLooping(true);
	}

	/**
	 * Loads ad view with banner ad
	 */
	private void getAds() {
		adView = findViewById(R.id.adView);
		// Requests from the listed test devices and the emulator get test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B67DFEF726C7621035FA3BE4E9B96A62")
				.addTestDevice("2849D47B6B7591B582DAE3DAB0B0FB1B")
				.addTestDevice("E6CA0D3D48EBCE83049545DB4FA40176")
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
	}

	/**
	 * Adds wheel to layout
	 * 
	 * @param id
	 *            : Unique id
	 * @param setListener
	 *            : Set all listeners - true, if you want to set listeners and
	 *            false, if you don't. If slot has more than 1 prize values,
	 *            this should be true for only one slot
	 */
	private void addSlot(int id, boolean setListener) {
		WheelView wheel = addWheel(id);
		wheel.setViewAdapter(new SlotAdapter(this));

		// Math.random() * 10 cast to int gives a start position from 0 to 9.
		wheel.setCurrentItem((int) (Math.random() * 10));

		if (setListener) {
			wheel.addChangingListener(this);
			wheel.addScrollingListener(this);
		}

		// Cyclic lets the reel wrap around. Disabling it keeps the user from dragging it, so only
		// scroll() moves it.
		wheel.setCyclic(true);
		wheel.setEnabled(false);

		// Each reel gets weight 1, so the three share the container's space equally.
		layout.addView(wheel, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT, 1f));
	}

	/**
	 * Spin the slot
	 * 
	 * @param id
	 *            : Slot id
	 * @param time
	 *            : Spin time - Unique for each slot
	 */
	private void spinSlot(int id, int time) {
		WheelView wheel = getWheel(id);
		// The distance ranges from -350 to -301 items. For example, a random value of 0.5 gives
		// -350 + 25 = -325, which makes the final position vary per spin.
		wheel.scroll(-350 + (int) (Math.random() * 50), time);
	}

	/**
	 * Get wheel - by default a view
	 * 
	 * @param id
	 * @return WheelView
	 */
	private WheelView getWheel(int id) {
		// Relies on addWheel having given the reels ids 1 to 3 and on initUI having added them to
		// the layout.
		return findViewById(id);
	}

	/**
	 * Creates a wheel with the given id
	 * 
	 * @param id
	 *            : unique id for slot
	 * @return WheelView with id
	 */
	private WheelView addWheel(int id) {
		WheelView wheelView = new WheelView(this);
		wheelView.setId(id);
		return wheelView;
	}

	/**
	 * Spin slots - checks for credit, if credit is below the bet, toast error
	 * else spins slots
	 */
	private void spinSlots() {
		// If the bet exceeds the credits, only a toast is shown. For example, with 3 credits and a
		// bet of 5, nothing spins.
		if (Session.getCredits() < Session.getBet()) {
			Toast.makeText(this, "You have " + Session.getCredits() + " credits",
					Toast.LENGTH_LONG).show();
		} else {
			imgWin.setImageResource(0);

			if (mBigWinSound.isPlaying())
				mBigWinSound.stop();

			if (mJackpotSound.isPlaying())
				mJackpotSound.stop();

			// The return value of reduceCredits is shown as the credits text. Winnings are reset
			// to 0 before the reels move, so the counter reads 0 during the spin.
			txtCredit.setText(mCredits.reduceCredits());
			Session.setWinnings(0);
			txtWinning.setText("" + Session.getWinnings());
			spinSlot(1, 1500);
			spinSlot(2, 2000);
			spinSlot(3, 2600);

			mSpinSound.start();

			SPIN_COUNT++;

			if (SPIN_COUNT % ADMOB_COUNT == 0)
				admobInterstitial();
		}
	}

	/**
	 * Change button states
	 * 
	 * @param state
	 *            false => disable and true => enable
	 */
	private void changeState(boolean state) {
		// Disabling all four buttons while reel 3 scrolls keeps clicks from changing the bet or
		// starting another spin mid-spin.
		ibtnBetOne.setEnabled(state);
		ibtnBetMax.setEnabled(state);
		ibtnSpin.setEnabled(state);
		ibtnHighScore.setEnabled(state);
	}

	/**
	 * Gets result and performs action accordingly
	 */
	private void getResult() {
		// getGold turns the three final positions into a prize type; null means no prize, and then
		// nothing else happens.
		int slotOne = getWheel(1).getCurrentItem();
		int slotTwo = getWheel(2).getCurrentItem();
		int slotThree = getWheel(3).getCurrentItem();

		GoldType gold = mWinnings.getGold(slotOne, slotTwo, slotThree);

		if (gold != null) {
			// The credit value from before the prize is stored in Winnings before updateCredits
			// runs.
			mWinnings.oldCredits = Session.getCredits();

			// BELL and CHERRY use the same Item setter, as do DOUBLE_CHERRY and BAR.
			switch (gold) {
			case JACKPOT:
				mItem.setDiamond();
				break;
			case SEVEN_FUEGO:
				mItem.setSeven();
				break;
			case SEVEN:
				mItem.setTripleBar();
				break;
			case DOLLAR:
				mItem.setDoubleBar();
				break;
			case BELL:
				mItem.setBarCherry();
				break;
			case CHERRY:
				mItem.setBarCherry();
				break;
			case DOUBLE_CHERRY:
				mItem.setBarCherry2();
				break;
			case SINGLE_CHERRY:
				mItem.setSingleCherry();
				break;
			case BAR:
				mItem.setBarCherry2();
				break;

			default:
				break;
			}

			// The high score accumulates: this spin's winnings are added to the stored value, for
			// example 500 + 80 stores 580.
			int score = Session.getHighScore();

			// update high score
			Session.setHighScore(score + Session.getWinnings());
			mWinnings.updateCredits(txtCredit);

			// Tiers: winnings from 80 to 240 inclusive get the big-win splash and sound, exactly
			// 800, 1600 or 2500 get the jackpot ones, and any other amount, such as 300, gets only
			// the regular win sound.
			if (Session.getWinnings() >= 80 && Session.getWinnings() <= 240) {
				imgWin.setImageResource(R.drawable.splash_bigwin);
				imgWin.startAnimation(mAnimation);
				mWinnings.playSound(mBigWinSound, txtWinning);
			} else if (Session.getWinnings() == 800
					|| Session.getWinnings() == 1600
					|| Session.getWinnings() == 2500) {
				imgWin.setImageResource(R.drawable.splash_jackpot);
				imgWin.startAnimation(mAnimation);
				mWinnings.playSound(mJackpotSound, txtWinning);
			} else {
				mWinnings.playSound(mWinSound, txtWinning);
			}

		}
	}

	/**
	 * Handles winnings if any to update credits
	 */
	synchronized private void handleWinnings() {
		// Interrupts the threads held by Winnings, then writes the final Session values into the
		// counters.
		if (mWinnings.getWinThread() != null) {
			mWinnings.getWinThread().interrupt();
		}
		if (mWinnings.getCreditThread() != null) {
			mWinnings.getCreditThread().interrupt();
		}

		txtWinning.setText("" + Session.getWinnings());
		txtCredit.setText("" + Session.getCredits());
		// stop playing sounds and recreate their players
		if (mSpinSound.isPlaying()) {
			// A stopped MediaPlayer cannot start again without preparing, so each stopped sound is
			// replaced by a new player from MediaPlayer.create. Looping is set again because the
			// new player does not have it.
			mSpinSound.stop();
			mSpinSound = MediaPlayer.create(this, R.raw.spinning);
		}
		if (mWinSound.isPlaying()) {
			mWinSound.stop();
			mWinSound = MediaPlayer.create(getApplicationContext(),
					R.raw.winning);
			mWinSound.setLooping(true);
		}
		if (mBigWinSound.isPlaying()) {
			mBigWinSound.stop();
			mBigWinSound = MediaPlayer.create(this, R.raw.bigwin);
			mBigWinSound.setLooping(true);
		}
		if (mJackpotSound.isPlaying()) {
			mJackpotSound.stop();
			mJackpotSound = MediaPlayer.create(this, R.raw.jackpot);
			mJackpotSound.setLooping(true);
		}

		txtWinning.setText("" + Session.getWinnings());
		txtCredit.setText("" + Session.getCredits());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Scores are sent with RecordAsync only when a name is stored and the network is
		// connected. The leaderboard dialog opens either way.
		case R.id.btn_highscore:
			if (mWinSound.isPlaying() || mBigWinSound.isPlaying()
					|| mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				if (!Session.getName().equals("")
						&& NetworkManager.isConnected(this))
					new RecordAsync(this).execute();

				mDialog.showLeaderboard();

			}
			break;
		case R.id.btn_betone:
			if (mWinSound.isPlaying() || mBigWinSound.isPlaying()
					|| mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				// Bet-one only changes the bet; it does not spin.
				Session.setBet(txtBet);
			}
			break;
		case R.id.btn_betmax:
			if (mWinSound.isPlaying() || mBigWinSound.isPlaying()
					|| mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				// Bet-max sets MAX_BET, sets the max flag, shows the new bet and spins at once.
				Session.setBet(Session.MAX_BET);
				Session.setMax(true);
				txtBet.setText("" + Session.getBet());

				spinSlots();
			}
			break;
		case R.id.btn_spin:
			if (mWinSound.isPlaying() || mBigWinSound.isPlaying()
					|| mJackpotSound.isPlaying()) {
				handleWinnings();
			} else {
				spinSlots();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		isScrolling = true;
		changeState(false);
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Runs when reel 3 stops: the buttons are enabled again, the result is computed, and only
		// then does isScrolling turn false.
		changeState(true);
		getResult();
		isScrolling = false;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Nothing to do
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the buttons settles winnings when no spin is running. It returns false,
		// so the touch is not consumed.
		if (!isScrolling)
			handleWinnings();
		return false;
	}
}
