package net.ixletro.android.tasker;

import android.content.Context;
import android.hardware.lights.LightsManager;

/** The device's lights that apps may set, from API 31. */
final class LightControl {

	static boolean isSupported(Context context) {
		if (ListUtil.getApiLevel() < 31)
			return false;
		LightsManager lm = (LightsManager) context.getSystemService(Context.LIGHTS_SERVICE);
		return lm != null && !lm.getLights().isEmpty();
	}
}
