/*
 * Holds two broadcast action strings, locked then unlocked. Each index matches the event's option
 * position.
 */
package net.ixletro.android.tasker;

/** The broadcasts of WidgetLocker, in the order of its event's option labels. */
final class WidgetLockerPackages {

	static final String[] actions = {
		"com.teslacoilsw.widgetlocker.intent.LOCKED",
		"com.teslacoilsw.widgetlocker.intent.UNLOCKED"
	};
}
