/*
 * Checks whether each known calendar authority resolves; valid indexes run from 0 to count() minus
 * one.
 */
package net.ixletro.android.tasker;

import android.content.pm.PackageManager;

/** The calendar content providers a phone may have, by authority. */
final class CalendarProviders {

	private static final String[] authorities = {"com.android.calendar", "calendar"};

	static int count() {
		return authorities.length;
	}

	static boolean isInstalled(PackageManager pm, int index) {
		// Null from resolveContentProvider means no provider.
		return pm.resolveContentProvider(authorities[index], 0) != null;
	}
}
