/*
 * Handles a pick from a task list: writes the item's text into the edit field and commits the
 * item's row id to the preference lTsk.
 */
package net.ixletro.android.tasker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/** Puts the chosen task's name in the edit field and remembers the task for the next choice. */
final class TaskChosenListener implements AdapterView.OnItemClickListener {

	private final Settings settings;
	private final EditText edit;

	TaskChosenListener(Settings settings, EditText edit) {
		this.settings = settings;
		this.edit = edit;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be Strings, or the cast throws.
		edit.setText((String) parent.getItemAtPosition(position));
		// The long row id is narrowed to int; commit writes the preference at once rather than in
		// the background.
		settings.prefs.edit().putInt("lTsk", (int) id).commit();
	}
}
