/*
 * A text watcher that acts only after each edit, passing the field's new length to
 * Settings.flagMonitorChange. The other two callbacks do nothing.
 */
package net.ixletro.android.tasker;

import android.text.Editable;
import android.text.TextWatcher;

/** A time typed in one of the monitor's fields of Settings flags a monitor change. */
final class TimeFieldWatcher implements TextWatcher {

	TimeFieldWatcher(Settings settings) {
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	public void afterTextChanged(Editable text) {
		// Runs for every change, deletions included, so an emptied field passes 0.
		Settings.flagMonitorChange(text.length());
	}
}
