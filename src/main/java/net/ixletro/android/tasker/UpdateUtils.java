/*
 * Treats the app as updating itself when the package manager records no installer package for it.
 */
package net.ixletro.android.tasker;

import android.content.Context;

final class UpdateUtils {

	/** The app updates itself: no app store installed it. */
	static boolean isEnabled(Context context) {
		return context.getPackageManager().getInstallerPackageName(context.getPackageName()) == null;
	}
}
