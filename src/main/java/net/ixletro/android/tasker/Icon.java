/*
 * Wraps a drawable name and resolves it to a resource id at run time, by name lookup in the app's
 * own package.
 */
package net.ixletro.android.tasker;

import android.content.Context;

/** An icon named after one of the app's drawables. */
class Icon {

	private final String name;

	Icon(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	/** The drawable's resource id, 0 when the app has none of that name. */
	int getResource(Context context) {
		// The lookup runs on every call; the result is not cached.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
