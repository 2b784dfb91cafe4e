/*
 * Click listener shared by the task view's rows; each row's tag carries its action index.
 */
package net.ixletro.android.tasker;

import android.view.View;

/** MacroEdit's answer to a tap on one of its task view's action rows: the action is selected or unselected. */
final class ActivityCallback implements View.OnClickListener {

	private final MacroEdit edit;

	ActivityCallback(MacroEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View row) {
		// While no task view is attached, taps are ignored.
		if (edit.editView != null)
			edit.editView.toggleSelection((Integer) row.getTag());
	}
}
