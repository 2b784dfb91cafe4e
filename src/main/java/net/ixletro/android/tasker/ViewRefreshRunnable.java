/*
 * A runnable that asks MacroEdit's editView to refresh, and does nothing while that view is null.
 */
package net.ixletro.android.tasker;

/** Redraws MacroEdit's task view from its task and marks. */
final class ViewRefreshRunnable implements Runnable {

	private final MacroEdit edit;

	ViewRefreshRunnable(MacroEdit edit) {
		this.edit = edit;
	}

	@Override
	public void run() {
		if (edit.editView != null)
			edit.editView.refresh();
	}
}
