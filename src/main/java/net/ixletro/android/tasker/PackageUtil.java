/*
 * Asks PackageManager for a package's info with no flags and treats NameNotFoundException as not
 * installed. Every check here builds on getInfo.
 */
package net.ixletro.android.tasker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/** What the package manager says about installed apps. */
final class PackageUtil {

	private static PackageInfo getInfo(PackageManager pm, String packageName) {
		try {
			return pm.getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	static boolean isInstalled(PackageManager pm, String packageName) {
		return getInfo(pm, packageName) != null;
	}

	static boolean isInstalledMinVersion(PackageManager pm, String packageName, int minVersion) {
		final PackageInfo info = getInfo(pm, packageName);
		// A missing package fails any minimum. Example: versionCode 5 passes a minVersion of 5 but
		// fails 6.
		return info != null && info.versionCode >= minVersion;
	}

	static boolean isAnyInstalled(PackageManager pm, String[] packageNames) {
		return findInstalled(pm, packageNames) != -1;
	}

	/** The index of the first installed package of the list, -1 when none is. */
	static int findInstalled(PackageManager pm, String[] packageNames) {
		// Checks packages in list order and stops at the first hit, so with both of {a, b}
		// installed the result is 0. An empty list gives -1.
		for (int i = 0; i < packageNames.length; i++)
			if (isInstalled(pm, packageNames[i]))
				return i;
		return -1;
	}

	/** The labels of the kinds of app a listing can ask for. */
	static String[] getAppTypeNames(Resources res) {
		return res.getStringArray(R.array.app_type_names);
	}
}
