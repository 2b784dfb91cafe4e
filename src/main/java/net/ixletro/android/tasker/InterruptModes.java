/*
 * Reads the labels of the interruption modes from resources. The array order must match the
 * positions that are stored for the modes.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** Android's interruption filters (all, priority, none, alarms): their labels, by the stored position. */
final class InterruptModes {

	static String[] getNames(Resources res) {
		return res.getStringArray(R.array.interrupt_mode_names);
	}
}
