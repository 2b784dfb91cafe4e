/*
 * Mirrors the executor's progress in a MacroEdit. It adopts a newly started execution of the
 * edited task, copies action states onto the edited task, and shows the running or next action, or
 * resets the view when the run ends.
 */
package net.ixletro.android.tasker;

/**
 * MacroEdit's ear on the executor: it follows the execution the editor started or attached to
 * and marks its actions at their edited positions. It runs on the executor's thread, so the views
 * are refreshed on the UI thread. Listeners of one editor are equal, so the executor holds one.
 */
final class ExecutionListenerImpl implements ExecutionListener {

	private final MacroEdit edit;

	ExecutionListenerImpl(MacroEdit edit) {
		this.edit = edit;
	}

	@Override
	public void executionChanged(int executionId, int taskId, int action, int code, int flags) {
		MacroEditView view = edit.editView;
		// With no view there is nothing to mark, so the call is ignored.
		if (view == null)
			return;
		boolean current = edit.isCurrentTask(executionId);
		if (!current && MacroEdit.isTaskStarting(edit) && taskId == view.getTaskId()) {
			// the execution the editor has just started: it is the editor's from now on
			edit.taskId = executionId;
			current = true;
		}
		if (!current)
			return;
		// the executor's states shown at the edited positions, as the attach copies them
		Task task = view.getTask();
		// States are copied only up to the reported action; with no task or no ready service, none
		// are copied.
		ActionState[] states = (task == null || !edit.isServiceReady()) ? null : edit.getService().getActionStates(executionId, action);
		for (int i = 0; states != null && i < states.length; i++)
			task.setActionState(MacroEdit.mapAction(edit, i, code), states[i]);

		// This branch resets the editor when the run ends: no current or next action, an unlocked
		// view and refreshed buttons.
		if (!MacroEdit.isBit4Set(edit, flags)) {
			edit.taskId = null;
			MacroEdit.clearActionIndexes(edit, null);
			view.setCurrentAction(-1);
			view.setNextAction(-1);
			view.setLocked(false);
			MacroEdit.updateButtonsOnUiThread(edit, true, true, false, null);
		}
		else {
			int index = MacroEdit.mapAction(edit, action, code);
			// While paused, the next action is highlighted and the view unlocked so the user can
			// step; otherwise the running action is shown and editing is locked.
			if ((flags & ExecuteService.FLAG_PAUSED) > 0) {
				view.setCurrentAction(-1);
				view.setNextAction(index);
				view.setLocked(false);
				MacroEdit.updateButtonsOnUiThread(edit, true, true, false, null);
			}
			else {
				view.setNextAction(-1);
				view.setCurrentAction(index);
				view.setLocked(true);
			}
		}
		MacroEdit.updateViewOnUiThread(edit, false);
	}

	@Override
	public boolean equals(Object other) {
		// Equality by editor identity lets addListener skip a second listener for the same editor
		// and lets removeListener remove the registered one with a fresh instance.
		return (other instanceof ExecutionListenerImpl) && ((ExecutionListenerImpl) other).edit == edit;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(edit);
	}
}
