/*
 * Turns MacroEdit's long-click handlers on when the executor service binds and off when the
 * connection is lost; the binder passed in is never used.
 */
package net.ixletro.android.tasker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** MacroEdit's part of the binding to the executor: long presses work only while it is connected. */
final class ServiceConnectionListener implements ServiceConnection {

	private final MacroEdit edit;

	ServiceConnectionListener(MacroEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		MacroEdit.setLongClickHandlers(edit, true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The platform calls this when the bound service's process is lost; a plain unbind does
		// not call it.
		MacroEdit.setLongClickHandlers(edit, false);
	}
}
