/*
 * One listener per slot: a click hands Settings the view and that slot's edit field for
 * showTaskChooser.
 */
package net.ixletro.android.tasker;

import android.view.View;

/** The choose button beside a custom notification task field: lists the tasks for that slot. */
final class CustomTaskChooseListener implements View.OnClickListener {

	private final Settings settings;
	private final int slot;

	CustomTaskChooseListener(Settings settings, int slot) {
		this.settings = settings;
		this.slot = slot;
	}

	public void onClick(View view) {
		// The field is looked up at click time, so it must exist by then.
		Settings.showTaskChooser(settings, view, settings.customNotTaskEdits[slot]);
	}
}
