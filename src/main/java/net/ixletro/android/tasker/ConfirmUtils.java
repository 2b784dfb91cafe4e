/*
 * Remembers acknowledged notices in the UI_STATE preferences, under "cnf" plus the text id,
 * storing the version that was acknowledged.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/** One-time notices: each text is shown until it is acknowledged once, then never again. */
final class ConfirmUtils {

	static void confirm(Activity activity, int textId) {
		confirm(activity, 1, textId, 1);
	}

	/**
	 * Shows the notice textId under titleId unless its version was acknowledged before; returns
	 * whether it was shown.
	 */
	static boolean confirm(Activity activity, int titleId, int textId, int version) {
		final SharedPreferences state = activity.getSharedPreferences(PrefFiles.UI_STATE, 0);
		final String key = "cnf" + textId;
		// Raising version shows the notice again: with 1 stored, version 2 shows it and version 1
		// does not.
		if (state.getInt(key, 0) >= version)
			return false;
		final int acknowledged = version;
		new AlertDialog.Builder(activity).setTitle(ResourceUtils.getString(activity, titleId))
				.setMessage(ResourceUtils.getString(activity, textId))
				.setPositiveButton(R.string.button_label_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the OK button records the notice; one dismissed any other way shows
						// again next time.
						state.edit().putInt(key, acknowledged).commit();
					}
				}).show();
		// True means shown, not yet acknowledged.
		return true;
	}
}
