package net.ixletro.android.tasker;

import android.bluetooth.BluetoothManager;
import android.content.Context;

/** The device's Bluetooth. */
final class BluetoothUtils {

	static boolean isAvailable(Context context) {
		BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return bm != null && bm.getAdapter() != null;
	}
}
