/*
 * Registers fake installed apps with the Robolectric package manager of the current test
 * application, so code that resolves intents or reads package info finds them. The apps live in
 * shared shadow state, so install them before the code under test queries it.
 */
package net.ixletro.android.tasker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** The host's part in tests: apps installed on Robolectric's device. */
final class Host {

	/** An installed app whose activity (packageName.Main) answers the intent, e.g. a plugin's edit screen. */
	static void installActivity(Intent intent, String packageName, String label) {
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		// With nonLocalizedLabel set, loadLabel returns this text directly, without looking up a
		// resource.
		info.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** An installed package at a version. */
	static void installPackage(String packageName, int versionCode) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
