/*
 * Stores, per notice number, the highest version shown, in the preferences from ListUtil.getPrefs
 * under the key "qh" plus the number, and shows an OK-only dialog for a newer version.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

/** One-time help notices: each shows once for its version. */
final class QuickHelp {

	/**
	 * Shows the notice number id with the text textId unless this version of it showed before;
	 * true when it shows.
	 */
	static boolean show(Activity activity, int id, int textId, int version) {
		SharedPreferences prefs = ListUtil.getPrefs(activity);
		String key = "qh" + id;
		// An unset key reads as 0, so a version of 1 or more shows once, and a version of 0 or
		// less never shows.
		if (prefs.getInt(key, 0) >= version)
			return false;
		// Stored before the dialog opens, so the notice counts as shown even if it is never
		// dismissed.
		prefs.edit().putInt(key, version).apply();
		new AlertDialog.Builder(activity)
			.setMessage(ResourceUtils.getString(activity, textId))
			.setPositiveButton(R.string.button_label_ok, null)
			.show();
		return true;
	}
}
