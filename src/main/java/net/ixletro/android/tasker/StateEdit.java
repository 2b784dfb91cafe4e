/*
 * Sets up the state editor's argument rows from the state table and handles its pick buttons.
 * onCreate reads the state code and shows one labelled row per argument, hiding the remaining rows
 * and every row part the state editor never uses. A pick button click records the row in
 * pendingArgIndex and lists the paired Bluetooth devices. It then hands the chosen index to an
 * OptionPickerHandler in a message.
 */
package net.ixletro.android.tasker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The state editor: the argument rows of the state whose code its caller passes as the extra
 * "code". The pick button of a Bluetooth name ("btn") or address ("bta") argument lists the paired
 * devices, and an OptionPickerHandler puts the chosen one into that row's field.
 */
public class StateEdit extends HasArgsEdit {

	/**
	 * The state code from the intent; getPickMode reads it, so onCreate must set it before any
	 * pick button can be clicked.
	 */
	private int code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.stateedit);
		// -1 when the caller passes no code extra.
		code = getIntent().getIntExtra("code", -1);
		setTitle(ResourceUtils.getString(this, FeatureStates.getState(code).getNameRes()));

		final int count = FeatureStates.getState(code).getArgCount();
		for (int i = 0; i < ROWS; i++) {
			rowViews[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
			if (i < count)
				labelViews[i].setText(FeatureStates.getOptionLabel(getResources(), code, i));
			// Labels are set only for used rows, but every row's pick button gets the device text,
			// whether it is shown or not.
			pickButtons[i].setVisibility(i < count && getPickMode(i) != 0 ? View.VISIBLE : View.GONE);
			((TextView) pickButtons[i]).setText(R.string.pick_device);
			for (View view : new View[] { summaryViews[i], appLayouts[i], helpButtons[i], eventButtons[i], argSpinners[i], hiddenViews[i] })
				view.setVisibility(View.GONE);
		}
	}

	/** The OptionPickerHandler mode of row i's argument: 512 a device name, 1880 an address, else 0. */
	private int getPickMode(int i) {
		final String type = FeatureStates.getOptionString(code, i);
		return type.equals("btn") ? 512 : type.equals("bta") ? 1880 : 0;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS; i++) {
			// Only one row's pick button can be v; the loop passes over the others.
			if (v == pickButtons[i]) {
				// Focus goes to the row's field and pendingArgIndex records the row before the
				// dialog opens, so the row is known when the choice comes back.
				editViews[i].requestFocus();
				pendingArgIndex = i;
				final int mode = getPickMode(i);
				final OptionPickerHandler handler = new OptionPickerHandler(this, mode);
				editDialog = new AlertDialog.Builder(this)
					.setItems(BluetoothUtils.getDeviceNames(mode == 1880, mode == 512), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The choice reaches the handler as message 1, with the list position
							// under "index".
							Message msg = handler.obtainMessage(1);
							msg.getData().putInt("index", which);
							msg.sendToTarget();
						}
					})
					.show();
			}
		}
	}

	/**
	 * The state editor reacts to no seek bar; these listener methods do nothing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
