/*
 * Two capability checks: root, by whether Executables reports an su executable, and phone control,
 * by whether MODIFY_PHONE_STATE is granted to the caller or to this app.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the app may do beyond an ordinary app. */
final class Privileges {

	static boolean hasRoot(Context context) {
		return Executables.exists("su");
	}

	static boolean canControlPhone(Context context) {
		return context.checkCallingOrSelfPermission("android.permission.MODIFY_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
	}
}
