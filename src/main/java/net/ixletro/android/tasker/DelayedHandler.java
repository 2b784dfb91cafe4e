/*
 * Handler bound to the main looper, so its messages run on the UI thread whatever thread posts
 * them.
 */
package net.ixletro.android.tasker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs MacroEdit's deferred work on the main thread: message 0 attaches to a running execution of the edited task. */
final class DelayedHandler extends Handler {

	private final MacroEdit edit;

	DelayedHandler(MacroEdit edit) {
		super(Looper.getMainLooper());
		this.edit = edit;
	}

	@Override
	public void handleMessage(Message message) {
		// Other message codes are ignored, and so is 0 once the editor has no task view.
		if (message.what == 0 && edit.editView != null)
			MacroEdit.acquireExistingTask(edit);
	}
}
