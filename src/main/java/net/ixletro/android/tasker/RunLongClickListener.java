/*
 * Opens MacroEdit's priority dialog with action 1 and returns true, which consumes the long press
 * so no ordinary click follows it.
 */
package net.ixletro.android.tasker;

import android.view.View;

/** A long press on MacroEdit's run button asks for the priority to run the task at. */
final class RunLongClickListener implements View.OnLongClickListener {

	private final MacroEdit edit;

	RunLongClickListener(MacroEdit edit) {
		this.edit = edit;
	}

	@Override
	public boolean onLongClick(View view) {
		MacroEdit.showPriorityDialog(edit, 1);
		return true;
	}
}
