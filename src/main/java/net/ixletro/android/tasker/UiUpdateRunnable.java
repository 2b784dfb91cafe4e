/*
 * A runnable that sets MacroEdit's run and step buttons enabled or disabled. It reads the buttons
 * when it runs and skips any button that is null.
 */
package net.ixletro.android.tasker;

/** Enables or disables MacroEdit's run and step buttons; null leaves a button as it is. */
final class UiUpdateRunnable implements Runnable {

	private final MacroEdit edit;
	/**
	 * Boxed so that null can mean "leave the button unchanged". True enables the button and false
	 * disables it.
	 */
	private final Boolean runState;
	private final Boolean stepState;

	UiUpdateRunnable(MacroEdit edit, Boolean runState, Boolean stepState) {
		this.edit = edit;
		this.runState = runState;
		this.stepState = stepState;
	}

	@Override
	public void run() {
		if (runState != null && edit.runButton != null)
			edit.runButton.setEnabled(runState);
		if (stepState != null && edit.stepButton != null)
			edit.stepButton.setEnabled(stepState);
	}
}
