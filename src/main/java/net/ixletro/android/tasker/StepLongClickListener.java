/*
 * Opens MacroEdit's priority dialog when the step button is long-pressed.
 */
package net.ixletro.android.tasker;

import android.view.View;

/** A long press on MacroEdit's step button asks for the priority to step the task at. */
final class StepLongClickListener implements View.OnLongClickListener {

	private final MacroEdit edit;

	StepLongClickListener(MacroEdit edit) {
		this.edit = edit;
	}

	@Override
	public boolean onLongClick(View view) {
		MacroEdit.showPriorityDialog(edit, 0);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
