/*
 * Checks how StateEdit's pick buttons fill its text fields from a list of paired Bluetooth
 * devices. The shadow adapter gets two bonded devices before the editor starts with code 3, so the
 * pick list offers them in insertion order. pick presses a row's button, picks an item from the
 * latest alert dialog, and idles the looper so the result reaches the field.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class OptionPickerHandlerTest {

	private StateEdit edit;

	/** Two paired devices on the device, and the editor started for Bluetooth Connected (state 3). */
	@Before
	public void startEditor() {
		Application app = RuntimeEnvironment.getApplication();
		// LinkedHashSet keeps Headset at index 0 and Car Kit at index 1 in the list.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<BluetoothDevice>(Arrays.asList(
			device("00:11:22:33:44:55", "Headset"), device("66:77:88:99:AA:BB", "Car Kit"))));
		edit = Robolectric.buildActivity(StateEdit.class, new Intent(app, StateEdit.class).putExtra("code", 3)).setup().get();
	}

	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	/** Clicks row's pick button and the item at index in the list it opens. */
	private void pick(int row, int index) {
		edit.pickButtons[row].performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickingTheSecondDevicePutsItsNameAndAddressIntoTheirFields() {
		// Row 0 receives the device name and row 1 its address.
		pick(0, 1);
		pick(1, 1);
		assertEquals("Car Kit", edit.editViews[0].getText().toString());
		assertEquals("66:77:88:99:AA:BB", edit.editViews[1].getText().toString());
	}

	@Test
	public void thePickGoesInAtTheCursorInPlaceOfTheSelection() {
		edit.editViews[0].setText("my phone, old");
		// The selection covers "phone" (characters 3 to 8). The pick replaces it, giving "my " +
		// "Headset" + ", old".
		edit.editViews[0].setSelection(3, 8);
		pick(0, 0);
		assertEquals("my Headset, old", edit.editViews[0].getText().toString());
	}

	@Test
	public void anIndexPastTheListChangesNothing() {
		edit.editViews[1].setText("kept");
		// pendingArgIndex chooses the target field. The message is built by hand with index 2, one
		// past the two-device list, and handled directly with no dialog.
		edit.pendingArgIndex = 1;
		Message msg = Message.obtain();
		msg.what = 1;
		msg.getData().putInt("index", 2);
		new OptionPickerHandler(edit, 1880).handleMessage(msg);
		assertEquals("kept", edit.editViews[1].getText().toString());
	}
}
