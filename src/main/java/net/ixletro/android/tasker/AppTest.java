/*
 * Reads the labels from the app_test_names resource array.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The app facts the app test action reads: their labels. */
final class AppTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.app_test_names);
	}
}
