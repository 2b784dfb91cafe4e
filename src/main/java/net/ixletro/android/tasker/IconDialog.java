/*
 * Lists the notification icon names in a dialog, each row drawing its own icon at the left. The
 * chosen name goes to the callback, which applies it.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Lets the user choose one of the app's notification icons (R.array.notification_icons). */
final class IconDialog {

	private final IconPickerCallback callback;

	private IconDialog(IconPickerCallback callback) {
		this.callback = callback;
	}

	static IconDialog create(IconPickerCallback callback) {
		return new IconDialog(callback);
	}

	void show(final Activity activity) {
		// The same array both labels the rows and maps the clicked position back to a name.
		final String[] names = activity.getResources().getStringArray(R.array.notification_icons);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// The icon is set on every getView call, recycled rows included, so a reused view
				// never keeps an old icon. A name with no drawable gives 0, which draws no image.
				view.setCompoundDrawablesWithIntrinsicBounds(new Icon(names[position]).getResource(activity), 0, 0, 0);
				return view;
			}
		};
		new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onIconChosen(names[which]);
			}
		}).show();
	}
}
