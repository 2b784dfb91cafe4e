/*
 * Reports WiMAX support by whether the context returns a system service named "wimax".
 */
package net.ixletro.android.tasker;

import android.content.Context;

/** WiMAX, which only devices with its system service have. */
final class WimaxControl {

	static boolean isSupported(Context context) {
		return context.getSystemService("wimax") != null;
	}
}
