/*
 * Reads the labels of the app's own test facts from the string array tasker_test_names.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The app's own facts (tasks, profiles) that its test action reads: their labels. */
final class TaskerTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.tasker_test_names);
	}
}
