package net.ixletro.android.tasker;

import android.content.DialogInterface;
import android.view.View;

/** Cancelling the event selector before any event was chosen leaves the editor. */
final class EventSelectCancelListener implements DialogInterface.OnCancelListener {

	private final EventEdit editor;
	private final View footer;

	EventSelectCancelListener(EventEdit editor, View footer) {
		this.editor = editor;
		this.footer = footer;
	}

	@Override
	public void onCancel(DialogInterface d) {
		footer.setVisibility(View.VISIBLE);
		if (editor.tEvent == null)
			editor.finish();
	}
}
