/*
 * Reads the display test's labels from a string array resource, in the order that resource lists
 * them.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The display facts the display test action reads: their labels. */
final class DisplayTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.display_test_names);
	}
}
