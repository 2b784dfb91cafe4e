package net.ixletro.android.tasker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ListUtil {

	static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	static boolean hasSmsSupport(PackageManager pm) {
		return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	static boolean hasSensor(Context context, int sensorType) {
		final SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sm != null && sm.getDefaultSensor(sensorType) != null;
	}

	static int indexOf(String needle, String[] haystack) {
		for (int i = 0; i < haystack.length; i++)
			if (haystack[i].equals(needle))
				return i;
		return -1;
	}

	static String[] concat(String[][] arrays) {
		final List<String> all = new ArrayList<>();
		for (String[] array : arrays)
			for (String s : array)
				all.add(s);
		return all.toArray(new String[0]);
	}

	// the strings that hold text, in any case, in their order
	static List findMatches(String[] strings, String text) {
		final List<String> matches = new ArrayList<>();
		final String lower = text.toLowerCase(Locale.ROOT);
		for (String s : strings)
			if (s.toLowerCase(Locale.ROOT).contains(lower))
				matches.add(s);
		return matches;
	}
}
