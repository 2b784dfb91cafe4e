package net.ixletro.android.tasker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/** What the device's network stack lets the app switch. */
final class Connectivity {

	static boolean canTetherUsb(Context context) {
		ConnectivityManager cm = (ConnectivityManager) Services.getSystemService(context, Context.CONNECTIVITY_SERVICE, "Con", "canTetherUsb");
		try {
			return cm != null && cm.getTetherableUsbRegexs().length > 0;
		}
		catch (RuntimeException e) {
			Log.debug("Con", "canTetherUsb: " + e);
			return false;
		}
	}

	static boolean canTetherWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) Services.getSystemService(context, Context.CONNECTIVITY_SERVICE, "Con", "canTetherWifi");
		try {
			return cm != null && cm.getTetherableWifiRegexs().length > 0;
		}
		catch (RuntimeException e) {
			Log.debug("Con", "canTetherWifi: " + e);
			return false;
		}
	}

	/** Whether the platform has a call that switches mobile data. */
	static boolean canSetMobileData() {
		return hasMethod("setDataEnabled");
	}

	/** Whether the platform has a call that switches the radio. */
	static boolean hasRadioControl() {
		return hasMethod("setRadio");
	}

	private static boolean hasMethod(String name) {
		try {
			TelephonyManager.class.getMethod(name, boolean.class);
			return true;
		}
		catch (NoSuchMethodException e) {
			return false;
		}
	}
}
