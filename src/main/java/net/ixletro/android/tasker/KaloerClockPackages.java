/*
 * Holds broadcast action strings indexed by an event option's position, so the array order must
 * follow the labels.
 */
package net.ixletro.android.tasker;

/** The broadcasts of Kaloer Clock, in the order of its event's option labels. */
final class KaloerClockPackages {

	static final String[] actions = {
		"org.kaloersoftware.kaloerclock.ALARM_STARTED",
		"org.kaloersoftware.kaloerclock.ALARM_STOPPED"
	};
}
