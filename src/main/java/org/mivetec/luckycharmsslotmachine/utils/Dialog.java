/*
 * Builds the leaderboard dialog, with either the stored name or a field for choosing one, then
 * starts AllPlayersAsync with a loading dialog to fill the player list.
 */
package org.mivetec.luckycharmsslotmachine.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.mivetec.luckycharmsslotmachine.R;
import org.mivetec.luckycharmsslotmachine.sync.AllPlayersAsync;
import org.mivetec.luckycharmsslotmachine.sync.RecordAsync;

public class Dialog {

	private Activity mActivity;

	public Dialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows the leaderboard with the player's name, or a field to pick one
	 * when the player has none, and loads every player into it
	 */
	public void showLeaderboard() {
		android.app.Dialog dialog = new android.app.Dialog(mActivity);
		dialog.setTitle("Leaderboard");
		dialog.setContentView(R.layout.dialog_leaderboard);

		final TextView txtName = dialog.findViewById(R.id.txt_name);
		final EditText edtName = dialog.findViewById(R.id.edt_name);

		// An empty stored name means the player has none yet, so the field is shown instead of the
		// label.
		if (Session.getName().equals("")) {
			txtName.setVisibility(View.GONE);
			edtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId != EditorInfo.IME_ACTION_DONE)
						return false;

					// Only the Done action submits: RecordAsync gets both views and the typed
					// name, and any other action returns false so the keyboard handles it.
					new RecordAsync(mActivity, txtName, edtName).execute(edtName
							.getText().toString());
					return true;
				}
			});
		} else {
			edtName.setVisibility(View.GONE);
			txtName.setText(Session.getName());
		}

		dialog.show();

		// The loading dialog appears once the leaderboard is showing and goes to AllPlayersAsync
		// with the list view.
		ProgressDialog progressDialog = ProgressDialog.show(mActivity, "",
				"Loading...");
		new AllPlayersAsync(mActivity,
				dialog.findViewById(R.id.list_players), progressDialog)
				.execute();
	}
}
