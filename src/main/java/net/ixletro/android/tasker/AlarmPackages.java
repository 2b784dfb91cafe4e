/*
 * Lookup tables for three clock apps. Index i of each array belongs to the same app, so an entry
 * added to one array needs a matching entry in the other two.
 */
package net.ixletro.android.tasker;

/** Alarm clock apps and the broadcasts they send; the three arrays run parallel. */
final class AlarmPackages {

	static final String[] packages = {
		"com.android.deskclock",
		"com.htc.android.worldclock",
		"com.sec.android.app.clockpackage"
	};

	static final String[] alarmActions = {
		"com.android.deskclock.ALARM_ALERT",
		"com.htc.android.worldclock.ALARM_ALERT",
		"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"
	};

	static final String[] alarmDoneActions = {
		"com.android.deskclock.ALARM_DONE",
		"com.htc.android.worldclock.ALARM_DONE",
		"com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT"
	};
}
