/*
 * Each call to run shows the stored text as a long Toast, with the MacroEdit screen as its
 * context.
 */
package net.ixletro.android.tasker;

import android.widget.Toast;

/** Shows a message of MacroEdit's to the user. */
final class MessageRunnable implements Runnable {

	private final MacroEdit edit;
	private final String message;

	MessageRunnable(MacroEdit edit, String message) {
		this.edit = edit;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(edit, message, Toast.LENGTH_LONG).show();
	}
}
