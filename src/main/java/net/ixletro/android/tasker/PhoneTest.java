/*
 * Returns the phone_test_names string array from the given Resources, read anew on each call.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The phone facts the phone test action reads: their labels. */
final class PhoneTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.phone_test_names);
	}
}
