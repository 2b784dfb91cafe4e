/*
 * Static queries of the default Bluetooth adapter; a device without one reports Bluetooth
 * unavailable and no paired devices.
 */
package net.ixletro.android.tasker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;

import java.util.Collections;
import java.util.Set;

/** The device's Bluetooth. */
final class BluetoothUtils {

	static boolean isAvailable(Context context) {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	/** The kinds of device the Bluetooth near state may look for, by BluetoothDevice's DEVICE_TYPE_ order. */
	static String[] getNearOptions(Resources res) {
		return res.getStringArray(R.array.bt_near_options);
	}

	/**
	 * The paired devices, one entry each in the adapter's order: its name, its address, or both
	 * joined by a space.
	 */
	static String[] getDeviceNames(boolean addresses, boolean names) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// No adapter, or a null device set, becomes an empty array rather than an error.
		Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
		if (devices == null)
			devices = Collections.emptySet();
		// Sized from the set, so the result follows the set's iteration order.
		String[] result = new String[devices.size()];
		int i = 0;
		for (BluetoothDevice device : devices)
			result[i++] = (names ? device.getName() : "") + (names && addresses ? " " : "") + (addresses ? device.getAddress() : "");
		return result;
	}
}
