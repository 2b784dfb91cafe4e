/*
 * Shows a tip dialog with its title and text resolved from resource ids; OK has no listener and
 * only closes it.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;

final class SystemUtils {

	/** A tip: the title titleId over the text textId. */
	static void showTip(Activity activity, int titleId, int textId) {
		new AlertDialog.Builder(activity)
			.setTitle(ResourceUtils.getString(activity, titleId))
			.setMessage(ResourceUtils.getString(activity, textId))
			.setPositiveButton(R.string.button_label_ok, null)
			.show();
	}
}
