/*
 * Reads the file test's labels from a string array resource, in the order that resource lists
 * them.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The file facts the file test action reads: their labels. */
final class FileTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.file_test_names);
	}
}
