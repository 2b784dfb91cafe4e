/*
 * Runs when the event selector is cancelled. It shows the editor's content again, and if the
 * editor holds no event yet there is nothing to edit, so the editor finishes.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;
import android.view.View;

/** Cancelling the event selector before any event was chosen leaves the editor. */
final class EventSelectCancelListener implements DialogInterface.OnCancelListener {

	private final EventEdit editor;
	private final View content;

	EventSelectCancelListener(EventEdit editor, View content) {
		this.editor = editor;
		this.content = content;
	}

	@Override
	public void onCancel(DialogInterface d) {
		content.setVisibility(View.VISIBLE);
		if (editor.tEvent == null)
			editor.finish();
	}
}
