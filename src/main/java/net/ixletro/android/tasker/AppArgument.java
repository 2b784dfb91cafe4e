/*
 * Value holder for an app chosen as an action argument; an empty package name stands for no app.
 */
package net.ixletro.android.tasker;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** An app argument: package, activity class and label; unset while the package is empty. */
final class AppArgument {

	/**
	 * These start empty, so a new argument is unset.
	 */
	private String packageName = "", className = "", label = "";

	boolean isSet() {
		return packageName.length() > 0;
	}

	void set(String packageName, String className, String label) {
		this.packageName = packageName;
		this.className = className;
		this.label = label;
	}

	void clear() {
		set("", "", "");
	}

	String getPackageName() {
		return packageName;
	}

	String getClassName() {
		return className;
	}

	String getLabel() {
		return label;
	}

	/** The activity's icon, else the app's; null when the app is not installed. */
	Drawable getIcon(PackageManager pm) {
		try {
			// With an empty class name, only the package's own icon is asked for.
			return className.length() > 0 ? pm.getActivityIcon(new ComponentName(packageName, className))
				: pm.getApplicationIcon(packageName);
		}
		catch (PackageManager.NameNotFoundException e) {
			// A package or activity that is not installed lands here.
			return null;
		}
	}
}
