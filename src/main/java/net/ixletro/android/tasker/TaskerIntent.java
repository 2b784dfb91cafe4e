/*
 * Makes an intent filter that matches one broadcast action.
 */
package net.ixletro.android.tasker;

import android.content.IntentFilter;

/** The app's own broadcasts. */
final class TaskerIntent {

	static IntentFilter forAction(String action) {
		return new IntentFilter(action);
	}
}
