/*
 * Reads the Bundle that the app picker returns; AppSelect writes the same keys.
 */
package net.ixletro.android.tasker;

import android.os.Bundle;

/** The app picker's answer: how many apps were chosen (0 or 1) and the app chosen. */
final class AppSelectResult {

	static final String KEY_COUNT = "n", KEY_PACKAGE = "pkg", KEY_CLASS = "cls", KEY_LABEL = "lbl";

	private final Bundle bundle;

	AppSelectResult(BundleSource source) {
		bundle = source.toBundle();
	}

	int getCount() {
		// A missing count reads as 0, the same as no app.
		return bundle.getInt(KEY_COUNT);
	}

	String getPackageName() {
		return bundle.getString(KEY_PACKAGE);
	}

	String getClassName() {
		return bundle.getString(KEY_CLASS);
	}

	String getLabel() {
		return bundle.getString(KEY_LABEL);
	}
}
