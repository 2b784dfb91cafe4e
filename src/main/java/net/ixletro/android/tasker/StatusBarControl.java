/*
 * Tells whether this context offers a system service named statusbar.
 */
package net.ixletro.android.tasker;

import android.content.Context;

/** The status bar, which the app can expand and collapse through its system service. */
final class StatusBarControl {

	static boolean isSupported(Context context) {
		return context.getSystemService("statusbar") != null;
	}
}
