/*
 * On a button press, checks checkActionsAllowed first, and only then passes the stored action and
 * the dialog's current value to MacroEdit.doServiceAction.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;

/** Runs (action 1) or steps (action 0) MacroEdit's task at the priority picked in the dialog. */
final class PriorityPickListener implements DialogInterface.OnClickListener {

	private final MacroEdit edit;
	private final int action;
	/**
	 * The dialog is kept so that the value is read at click time, not when the listener is built.
	 */
	private final ValuePickerDialog dialog;

	PriorityPickListener(MacroEdit edit, int action, ValuePickerDialog dialog) {
		this.edit = edit;
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		if (edit.checkActionsAllowed())
			MacroEdit.doServiceAction(edit, action, dialog.getValue());
	}
}
