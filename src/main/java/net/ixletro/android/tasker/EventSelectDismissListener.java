package net.ixletro.android.tasker;

import android.content.DialogInterface;
import android.view.View;

/** When the event selector closes, the editor's content shows again and takes the chosen event. */
final class EventSelectDismissListener implements DialogInterface.OnDismissListener {

	private final EventEdit editor;
	private final EventSelectDialog dialog;
	private final View footer;

	EventSelectDismissListener(EventEdit editor, EventSelectDialog dialog, View footer) {
		this.editor = editor;
		this.dialog = dialog;
		this.footer = footer;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		footer.setVisibility(View.VISIBLE);
		editor.editDialog = null;
		editor.setEventCode(dialog.getEventCode());
	}
}
