/*
 * Holds two broadcast actions: started at index 0, ended at index 1.
 */
package net.ixletro.android.tasker;

/** The broadcasts of Pomodroido, in the order of its event's option labels. */
final class PomodroidoPackages {

	static final String[] actions = {
		"net.artifix.pomodroido.POMODORO_STARTED",
		"net.artifix.pomodroido.POMODORO_ENDED"
	};
}
