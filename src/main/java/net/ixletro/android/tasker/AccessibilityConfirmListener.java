/*
 * Answers the dialog that asks for the accessibility service: only the positive button acts,
 * starting the system's accessibility settings screen from the editor that owns the dialog.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Yes to the prompt for the accessibility service opens the system's accessibility settings. */
final class AccessibilityConfirmListener implements DialogInterface.OnClickListener {

	private final EventEdit editor;

	AccessibilityConfirmListener(EventEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative and neutral presses fall through, and the dialog only closes.
		if (which == DialogInterface.BUTTON_POSITIVE)
			editor.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
	}
}
