/*
 * Maps stored notification priorities onto the importance scale.
 */
package net.ixletro.android.tasker;

import android.app.NotificationManager;

/** Values stored by older versions of the app. */
final class LegacyPrefs {

	/**
	 * A notification priority of the old scale (Notification.PRIORITY_MIN -2 to PRIORITY_MAX 2)
	 * as the importance that replaced it (NotificationManager.IMPORTANCE_MIN 1 to IMPORTANCE_MAX 5).
	 */
	static int convert(int priority) {
		// Shifts by 3 and clamps. For example, -2 becomes 1, 0 becomes 3, 2 becomes 5, and an
		// out-of-range 4 is held at 5.
		return Math.max(NotificationManager.IMPORTANCE_MIN, Math.min(NotificationManager.IMPORTANCE_MAX, priority + 3));
	}
}
