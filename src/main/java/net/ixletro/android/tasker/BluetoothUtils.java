package net.ixletro.android.tasker;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;

/** The device's Bluetooth. */
final class BluetoothUtils {

	static boolean isAvailable(Context context) {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	/** The kinds of device the Bluetooth near state may look for, by BluetoothDevice's DEVICE_TYPE_ order. */
	static String[] getNearOptions(Resources res) {
		return res.getStringArray(R.array.bt_near_options);
	}
}
