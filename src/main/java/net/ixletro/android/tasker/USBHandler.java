/*
 * Reads the labels of the USB options from resources, and finds an attached device through
 * UsbManager.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** The device's USB connection. */
final class USBHandler {

	/** What the USB connected state may be connected to. */
	static String[] getOptionLabels(Resources res) {
		return res.getStringArray(R.array.usb_options);
	}

	/** The first attached device, null when there is none. */
	static UsbDevice findDevice(Context context) {
		UsbManager um = (UsbManager) Services.getSystemService(context, Context.USB_SERVICE, "USB", "findDevice");
		// A missing manager and an empty device list both give null, so next() below never runs on
		// an empty map.
		if (um == null || um.getDeviceList().isEmpty())
			return null;
		// The device list is a map keyed by device name. Which device comes first follows the
		// map's iteration order, not the order of attachment.
		return um.getDeviceList().values().iterator().next();
	}
}
