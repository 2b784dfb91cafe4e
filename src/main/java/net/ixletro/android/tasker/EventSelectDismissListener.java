/*
 * Runs whenever the selector closes, whether by a choice or a cancel. It makes the editor's
 * content visible, clears the editor's dialog reference and hands the editor the selector's code,
 * which is -1 after a cancel.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;
import android.view.View;

/** When the event selector closes, the editor's content shows again and takes the chosen event. */
final class EventSelectDismissListener implements DialogInterface.OnDismissListener {

	private final EventEdit editor;
	private final EventSelectDialog dialog;
	private final View content;

	EventSelectDismissListener(EventEdit editor, EventSelectDialog dialog, View content) {
		this.editor = editor;
		this.dialog = dialog;
		this.content = content;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		content.setVisibility(View.VISIBLE);
		editor.editDialog = null;
		editor.setEventCode(dialog.getEventCode());
	}
}
