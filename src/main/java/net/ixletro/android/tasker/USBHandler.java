package net.ixletro.android.tasker;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** The USB devices attached to the device. */
final class USBHandler {

	/** The first attached device, null when there is none. */
	static UsbDevice findDevice(Context context) {
		UsbManager um = (UsbManager) Services.getSystemService(context, Context.USB_SERVICE, "USB", "findDevice");
		if (um == null || um.getDeviceList().isEmpty())
			return null;
		return um.getDeviceList().values().iterator().next();
	}
}
