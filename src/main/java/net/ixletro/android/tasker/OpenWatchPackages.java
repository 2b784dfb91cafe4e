/*
 * Holds two broadcast actions: connected at index 0, disconnected at index 1.
 */
package net.ixletro.android.tasker;

/** The broadcasts of OpenWatch, in the order of its event's option labels. */
final class OpenWatchPackages {

	static final String[] actions = {
		"com.smartmadsoft.openwatch.action.CONNECTED",
		"com.smartmadsoft.openwatch.action.DISCONNECTED"
	};
}
