/*
 * Gives the labels for the variable test action from the variable_test_names string array.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The variable facts the variable test action reads: their labels. */
final class VariableTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.variable_test_names);
	}
}
