/*
 * Capability probes: tethering comes from the platform's own config arrays, and mobile data and
 * radio from whether TelephonyManager has a boolean setter of that name.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

/** What the device's network stack lets the app switch. */
final class Connectivity {

	static boolean canTetherUsb(Context context) {
		return hasTetherConfig("config_tether_usb_regexs");
	}

	static boolean canTetherWifi(Context context) {
		return hasTetherConfig("config_tether_wifi_regexs");
	}

	// the interfaces the platform's configuration lets tether, read as the tethering service reads them
	private static boolean hasTetherConfig(String name) {
		final Resources sys = Resources.getSystem();
		// 0 means the platform has no such resource, which counts as no support.
		final int id = sys.getIdentifier(name, "array", "android");
		// An empty array means no interface may tether.
		return id != 0 && sys.getStringArray(id).length > 0;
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
			// Only public methods are found; the method is looked up, never called.
			TelephonyManager.class.getMethod(name, boolean.class);
			return true;
		}
		catch (NoSuchMethodException e) {
			return false;
		}
	}
}
