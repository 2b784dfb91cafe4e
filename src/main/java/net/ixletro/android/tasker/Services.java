/*
 * Looks up a platform service by name and returns it as it is, logging a warning under the
 * caller's tag when the context has none.
 */
package net.ixletro.android.tasker;

import android.content.Context;

final class Services {

	/** The platform service of that name, or null with a warning under the caller's tag. */
	static Object getSystemService(Context context, String name, String tag, String caller) {
		Object service = context.getSystemService(name);
		if (service == null)
			Log.warn(tag, caller + ": no service " + name);
		return service;
	}
}
