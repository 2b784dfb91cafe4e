/*
 * Runs once per process before any screen starts: it loads the event labels, then sorts the event
 * lists, then refreshes availability.
 */
package net.ixletro.android.tasker;

import android.app.Application;

/** The app's start: the catalogues the screens read are prepared once. */
public class AutomationApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		EventSpecs.loadLabels(this);
		EventSpecs.sortEventLists(this);
		EventSpecs.refreshUnavailable(this, true);
	}
}
