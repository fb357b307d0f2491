/*
 * Looks up this device's player record by IMEI in the background. When one is found, it copies the
 * name and id of the first array element into Session.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import android.content.Context;
import android.os.AsyncTask;

import org.mivetec.luckycharmsslotmachine.utils.Session;
import org.mivetec.luckycharmsslotmachine.utils.Utils;
import org.json.JSONArray;

public class RestoreAsync extends AsyncTask<Void, Void, Void> {

	private Utils mUtils;

	public RestoreAsync(Context context) {
		mUtils = new Utils(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONParser parser = new JSONParser();
			JSONArray array = (JSONArray) parser.getJSONfromUrl(Urls.getAllPlayersUrl()+"/"+mUtils.getIMEINo(), JSONParser.Type.GET);

			// An empty array throws at getJSONObject(0); the exception is only logged and Session
			// stays unchanged.
			if (array != null) {
				String id = array.getJSONObject(0).getString("_id");
				String name = array.getJSONObject(0).getString("name");
				Session.setName(name);
				Session.setId(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
