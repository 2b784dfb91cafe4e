/*
 * Shows a help dialog whose title and text are resource ids resolved through ResourceUtils; its OK
 * button has no listener and only closes the dialog.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;

final class ServiceUtils {

	/** The help of a setting: its title and its text. */
	static void openHelp(Activity activity, int titleId, int textId) {
		new AlertDialog.Builder(activity).setTitle(ResourceUtils.getString(activity, titleId))
				.setMessage(ResourceUtils.getString(activity, textId)).setPositiveButton(R.string.button_label_ok, null).show();
	}
}
