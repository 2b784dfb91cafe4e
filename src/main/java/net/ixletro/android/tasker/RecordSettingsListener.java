/*
 * Ignores which button was pressed and calls openSettings(1, 1) on the EventEdit it was built
 * with.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;

/** The prompt's OK opens the gesture settings, tab 1 of Settings. */
final class RecordSettingsListener implements DialogInterface.OnClickListener {

	private final EventEdit editor;

	RecordSettingsListener(EventEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editor.openSettings(1, 1);
	}
}
