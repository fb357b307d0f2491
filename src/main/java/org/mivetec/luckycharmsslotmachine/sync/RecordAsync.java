/*
 * Submits the player's name, current credits and device IMEI to the players endpoint in the
 * background, then stores the returned id and name in Session. The first string parameter is the
 * new name; without one, the Session name is sent. onPostExecute shows the outcome only when the
 * task was built with the TextView and EditText.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.mivetec.luckycharmsslotmachine.utils.Session;
import org.mivetec.luckycharmsslotmachine.utils.Utils;
import org.json.JSONObject;

public class RecordAsync extends AsyncTask<String, Void, Boolean> {

	private Activity mActivity;
	private TextView mTextView;
	private EditText mEditText;

	public RecordAsync(Activity activity) {
		this.mActivity = activity;
	}

	public RecordAsync(Activity activity, TextView textView, EditText editText) {
		this.mActivity = activity;
		this.mTextView = textView;
		this.mEditText = editText;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		boolean saved = false;

		String name = null;

		try {
			// With an empty argument list, reading params[0] throws and leaves name null.
			name = params[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			UrlSync sync = new UrlSync();
			String response = sync.getUrlResponse(Urls.getAllPlayersUrl(), new Player().mapPlayer(name == null ? Session.getName() : name, "" + Session.getCredits(), new Utils(mActivity).getIMEINo()));
			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(response);
				String id = jsonObject.getString("_id");
				Session.setId(id);
				if (name != null)
					Session.setName(name);
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A second success check: a message containing 1 counts as saved when a name was
			// passed. If no JSON object was parsed, the catch compares the raw response with 1
			// instead.
			try {
				String message = jsonObject.getString("message");
				if (message.contains("1") && (name != null)) {
					Session.setName(name);
					saved = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (response.equals("1") && (name != null)) {
					Session.setName(name);
					saved = true;
				}
			}

			System.out.println("add player: " + response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saved;
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		super.onPostExecute(saved);

		if (mTextView != null) {
			// A false result is always shown as a taken name, whatever caused the failure.
			if (!saved) {
				mEditText.setError("Name already taken!");
				mEditText.requestFocus();
			} else {
				Toast.makeText(mActivity, "Player name updated!",
						Toast.LENGTH_LONG).show();
				mEditText.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(Session.getName());
			}
		}
	}
}
