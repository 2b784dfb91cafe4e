/*
 * Gives the timer command labels from the timer_command_names string array and keeps no state.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The timer widget: the labels of the commands an action sends it. */
final class TimerWidget {

	static String[] getCommandNames(Resources res) {
		return res.getStringArray(R.array.timer_command_names);
	}
}
