/*
 * Fixed broadcast actions of an alarm app; an event option's index selects one, so this order must
 * match the option labels.
 */
package net.ixletro.android.tasker;

/** The broadcasts of Gentle Alarm, in the order of its event's option labels. */
final class GentleAlarmPackages {

	static final String[] actions = {
		"com.mobitobi.android.gentlealarm.PRE_ALARM",
		"com.mobitobi.android.gentlealarm.ALARM",
		"com.mobitobi.android.gentlealarm.SNOOZE",
		"com.mobitobi.android.gentlealarm.DISMISS"
	};
}
