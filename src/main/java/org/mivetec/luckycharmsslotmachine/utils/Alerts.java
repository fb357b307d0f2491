/*
 * Shows a yes/no dialog on the given activity: Yes opens the app's own store listing through a
 * market: URI, and No just closes the dialog.
 */
package org.mivetec.luckycharmsslotmachine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class Alerts {

	private Activity mActivity;

	public Alerts(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Asks the player to rate the game: Yes opens its store page
	 * 
	 * @param message
	 *            : the question
	 */
	public void showRateAlert(String message) {
		new AlertDialog.Builder(mActivity)
				.setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package name is read from the activity when Yes is tapped, which
						// GameTest checks.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ mActivity.getPackageName())));
					}
				}).setNegativeButton("No", null).show();
	}
}
