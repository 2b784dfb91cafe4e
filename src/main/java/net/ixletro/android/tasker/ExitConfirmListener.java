/*
 * Handles the confirmation dialog's buttons: only the positive button acts, and the settings are
 * saved again only when setLockCodeConfirmed returns true.
 */
package net.ixletro.android.tasker;

import android.content.DialogInterface;

/** Confirms a first lock code: marks it confirmed and saves again, which leaves with OK. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

	private final Settings settings;

	ExitConfirmListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE && Settings.setLockCodeConfirmed(settings, true))
			settings.saveSettings();
	}
}
