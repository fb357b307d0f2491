/*
 * Loads the leaderboard off the UI thread. doInBackground fetches the players array and converts
 * it to Player objects. onPostExecute then runs on the UI thread, fills the ListView and closes
 * the progress dialog the caller is showing.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import java.util.List;

import org.mivetec.luckycharmsslotmachine.adapters.LeaderBoardAdapter;
import org.json.JSONArray;

public class AllPlayersAsync extends AsyncTask<Void, Void, List<Player>> {

	private ProgressDialog mProgressDialog;
	private Activity mActivity;
	private ListView mListView;

	public AllPlayersAsync(Activity activity,ListView listView,
			ProgressDialog progressDialog) {
		mActivity = activity;
		mListView = listView;
		mProgressDialog = progressDialog;
	}

	@Override
	protected List<Player> doInBackground(Void... params) {
		List<Player> players = null;

		try {
			JSONArray array = new LeaderBoard().getAllPlayers();
			players = new AllPlayers(array).getPlayers();
		} catch (Exception e) {

		}

		return players;
	}

	@Override
	protected void onPostExecute(List<Player> result) {
		super.onPostExecute(result);

		// A null result means the fetch or parsing failed, because exceptions are swallowed above.
		// The list then keeps its previous adapter, but the dialog is still dismissed.
		if (result != null)
			mListView.setAdapter(new LeaderBoardAdapter(mActivity, result));

		mProgressDialog.dismiss();
	}

}
