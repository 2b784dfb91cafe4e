package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The device's USB connection. */
final class USBHandler {

	/** What the USB connected state may be connected to. */
	static String[] getOptionLabels(Resources res) {
		return res.getStringArray(R.array.usb_options);
	}
}
