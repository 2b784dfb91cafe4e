/*
 * Returns the first entry of the notification_icons string array; an empty array makes the [0]
 * lookup throw.
 */
package net.ixletro.android.tasker;

import android.content.Context;

/** The monitor's notification: its icon until one is chosen in Settings. */
final class MonitorService {

	static String defaultIcon(Context context) {
		return context.getResources().getStringArray(R.array.notification_icons)[0];
	}
}
