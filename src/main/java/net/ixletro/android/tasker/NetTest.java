/*
 * Returns the net_test_names string array from the given Resources, read anew on each call.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The network facts the network test action reads: their labels. */
final class NetTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.net_test_names);
	}
}
