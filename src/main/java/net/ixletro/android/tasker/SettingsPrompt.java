/*
 * Decides whether the gesture-settings prompt is due and builds it: isNeeded checks the
 * preferences, create prepares the dialog with the caller's listener on OK, and show displays it.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Before the gesture settings are opened for the first time, that is while the accelerometer was
 * never calibrated, a prompt tells what they are for; its OK goes on to them.
 */
final class SettingsPrompt {

	private final AlertDialog.Builder builder;

	private SettingsPrompt(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	/**
	 * True until some code stores the preference key accMax; its value is never read here.
	 */
	static boolean isNeeded(Context context) {
		return !ListUtil.getPrefs(context).contains("accMax");
	}

	/**
	 * The No button gets no listener, so it only closes the dialog and the settings are not
	 * opened.
	 */
	static SettingsPrompt create(Activity activity, DialogInterface.OnClickListener listener) {
		return new SettingsPrompt(new AlertDialog.Builder(activity)
			.setTitle(ResourceUtils.getString(activity, 609))
			.setMessage(ResourceUtils.getString(activity, 1970))
			.setPositiveButton(R.string.button_label_ok, listener)
			.setNegativeButton(R.string.button_label_no, null));
	}

	/**
	 * Each call shows a new dialog built from the same builder.
	 */
	void show(Activity activity) {
		builder.show();
	}
}
