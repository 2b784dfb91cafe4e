/*
 * Decides whether settable lights exist, running the cheap checks before the costly ones.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.hardware.lights.LightsManager;
import android.os.ServiceManager;

/** The device's lights that apps may set, from API 31, when the device has the lights service. */
final class LightControl {

	static boolean isSupported(Context context) {
		// The API check runs first, so the lights service is never looked up below API 31. A
		// missing service entry ends the check before getSystemService is called.
		if (ListUtil.getApiLevel() < 31 || ServiceManager.checkService(Context.LIGHTS_SERVICE) == null)
			return false;
		LightsManager lm = (LightsManager) context.getSystemService(Context.LIGHTS_SERVICE);
		// A device with the service but no lights counts as unsupported.
		return lm != null && !lm.getLights().isEmpty();
	}
}
