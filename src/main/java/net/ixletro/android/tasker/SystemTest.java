/*
 * Reads the labels of the system test action's facts from the string array system_test_names.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The system facts the system test action reads: their labels. */
final class SystemTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.system_test_names);
	}
}
