/*
 * Holds its Bundle without copying, so every caller of toBundle shares the one object.
 */
package net.ixletro.android.tasker;

import android.os.Bundle;

/** The Bundle form of a task and its parts: built from a Bundle, and turned back into one. */
class BundleSource {

	private final Bundle bundle;

	BundleSource(Bundle bundle) {
		this.bundle = bundle;
	}

	Bundle toBundle() {
		return bundle;
	}
}
