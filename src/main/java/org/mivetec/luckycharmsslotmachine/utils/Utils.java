package org.mivetec.luckycharmsslotmachine.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Utils {

	private Context mContext;

	public Utils(Context context) {
		mContext = context;
	}

	/**
	 * @return the device's IMEI, which names the player on the server, or its
	 *         Android id where the device gives the app no IMEI
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getIMEINo() {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			// It can also return null, as on a device without telephony; both cases fall through
			// to ANDROID_ID.
			imei = manager.getDeviceId();
		} catch (SecurityException e) {
			// kept from the app: since Android 10, or without the permission
		}
		// The two ids differ, so the same device names itself differently once it loses IMEI
		// access.
		return imei != null ? imei : Settings.Secure.getString(
				mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
