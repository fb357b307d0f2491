package org.mivetec.luckycharmsslotmachine.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

	private Context mContext;

	public Utils(Context context) {
		mContext = context;
	}

	/**
	 * @return the device's IMEI, which names the player on the server
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getIMEINo() {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}
}
