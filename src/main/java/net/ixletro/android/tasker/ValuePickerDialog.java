/*
 * An alert dialog around a NumberPicker. setup sets the title, range, start value and OK listener,
 * then returns the dialog for chaining. getValue reads the picker, for example inside the OK
 * listener.
 */
package net.ixletro.android.tasker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/** A dialog that picks a whole number in a range; OK hands it to the listener. */
final class ValuePickerDialog extends AlertDialog {

	final NumberPicker picker;

	ValuePickerDialog(Context context) {
		super(context);
		picker = new NumberPicker(context);
		setView(picker);
	}

	ValuePickerDialog setup(int titleId, int value, int min, int max, DialogInterface.OnClickListener listener) {
		setTitle(ResourceUtils.getString(getContext(), titleId));
		// Min and max are set before the value because NumberPicker clamps the value to its
		// current range. Setting the value first could clip it.
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), listener);
		return this;
	}

	int getValue() {
		return picker.getValue();
	}
}
