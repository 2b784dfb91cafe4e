/*
 * Returns the map_mode_names string array from the given Resources; the class cannot be
 * instantiated.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The labels of a map element's modes; the scenes built here hold no map. */
final class MapElement {

	private MapElement() {
	}

	static String[] getModeNames(Resources res) {
		return res.getStringArray(R.array.map_mode_names);
	}
}
