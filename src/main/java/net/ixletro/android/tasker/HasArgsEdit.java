/*
 * Builds the shared argument-row screen of the editors. setupActivity must run first, from the
 * subclass's onCreate, because every other method indexes the row arrays it fills. Rows live in
 * parallel arrays, so row i's label, field, spinner and buttons all sit at index i. A picker
 * records its row in pendingArgIndex before it starts, and setArgFromPath later writes the result
 * into that row; the variable picker instead writes into whichever field has focus. The one dialog
 * kept in editDialog is dismissed in onDestroy.
 */
package net.ixletro.android.tasker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The base of the editors: a screen with up to ten argument rows, each a label, an edit field, a
 * summary, an app icon in its layout, help, pick and event buttons, a spinner and a hidden view.
 * The subclass builds it with setupActivity, fills the rows and handles their clicks; the pickers
 * write their result into a row's field.
 */
abstract class HasArgsEdit extends MyActivity
	implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Fixed count of rows; every per-row array has this length, so a row index must stay below it.
	 */
	static final int ROWS = 10;

	/**
	 * Item ids read back in handleHelpItem; the done item uses android.R.id.home instead.
	 */
	private static final int MENU_CANCEL = 6, MENU_HELP = 2, MENU_HELP_INDEX = 3;

	/** The request code of the file picker, which answers with the extra "path". */
	static final int REQUEST_FILE = 7;

	/**
	 * Set in setupActivity; null until it runs.
	 */
	SharedPreferences prefs;
	/**
	 * True when the current theme is the dark app theme; read once at setup.
	 */
	boolean darkTheme;

	/** The dialog open over the screen, dismissed with it. */
	Dialog editDialog;

	/** The row that a picker started for. */
	int pendingArgIndex;

	/**
	 * Per-row views filled by setupActivity; index i in every array belongs to the same inflated
	 * row.
	 */
	final View[] rowViews = new View[ROWS], appLayouts = new View[ROWS], helpButtons = new View[ROWS],
		pickButtons = new View[ROWS], eventButtons = new View[ROWS], hiddenViews = new View[ROWS];
	final TextView[] labelViews = new TextView[ROWS], summaryViews = new TextView[ROWS];
	final EditText[] editViews = new EditText[ROWS];
	final ImageView[] appIconViews = new ImageView[ROWS];
	final Spinner[] argSpinners = new Spinner[ROWS];

	/** Creates the screen from layout, whose R.id.arg_rows receives the rows, hidden until filled. */
	void setupActivity(Bundle savedInstanceState, int layout) {
		// super.onCreate runs here, so the subclass calls setupActivity from its own onCreate and
		// does not call super itself.
		super.onCreate(savedInstanceState);
		setContentView(layout);

		prefs = ListUtil.getPrefs(this);
		darkTheme = ThemeUtils.themeId(this) == R.style.AppTheme_Dark;

		// Each row is inflated with attachToRoot false and then added explicitly, so it takes the
		// layout params of R.id.arg_rows and is also kept for the arrays.
		ViewGroup rows = (ViewGroup) findViewById(R.id.arg_rows);
		for (int i = 0; i < ROWS; i++) {
			View row = getLayoutInflater().inflate(R.layout.arg_row, rows, false);
			// Rows start GONE, and the subclass shows only the ones it fills.
			row.setVisibility(View.GONE);
			rows.addView(row);
			rowViews[i] = row;
			labelViews[i] = (TextView) row.findViewById(R.id.arg_label);
			editViews[i] = (EditText) row.findViewById(R.id.arg_edit);
			summaryViews[i] = (TextView) row.findViewById(R.id.arg_summary);
			appLayouts[i] = row.findViewById(R.id.arg_app_layout);
			appIconViews[i] = (ImageView) row.findViewById(R.id.arg_app_icon);
			helpButtons[i] = row.findViewById(R.id.arg_help);
			pickButtons[i] = row.findViewById(R.id.arg_pick);
			eventButtons[i] = row.findViewById(R.id.arg_event);
			argSpinners[i] = (Spinner) row.findViewById(R.id.arg_spinner);
			hiddenViews[i] = row.findViewById(R.id.arg_hidden);

			// Help, pick and app-icon clicks all reach this activity's onClick, which must tell
			// them apart by view. The edit, event and spinner views get no listener here.
			helpButtons[i].setOnClickListener(this);
			pickButtons[i].setOnClickListener(this);
			appIconViews[i].setOnClickListener(this);
		}
	}

	/** Row i's spinner shows the (hidden) option array arrayId at position. */
	void setArgSpinner(int i, int arrayId, int position) {
		// The adapter is replaced before the selection is set, because setSelection indexes into
		// the new adapter's items.
		argSpinners[i].setAdapter(ListUtil.arrayAdapter(this, arrayId));
		argSpinners[i].setSelection(position);
	}

	/** Row i's field takes free text of up to lines lines. */
	void setArgInputType(int i, int lines) {
		// An empty filter array drops any length or character filter set earlier, so only the line
		// limit remains.
		editViews[i].setFilters(new InputFilter[0]);
		editViews[i].setMaxLines(lines);
	}

	void setArgSpinnerListener(AdapterView.OnItemSelectedListener listener, int i) {
		argSpinners[i].setOnItemSelectedListener(listener);
	}

	/** After row i was filled: its cursor goes to the end of its text. */
	void refreshArg(int i) {
		// A selection at length() puts the cursor after the last character; for example, text
		// "abc" gives position 3.
		editViews[i].setSelection(editViews[i].length());
	}

	/** The strip at the top of the screen (R.id.header_strip) gets heightDp and the colour rgb. */
	void setHeaderColor(int heightDp, int rgb) {
		View header = findViewById(R.id.header_strip);
		// Converts dp to pixels with the display density; for example, 4 dp at density 2.5 gives
		// Math.round(10.0) = 10 px.
		header.getLayoutParams().height = Math.round(heightDp * getResources().getDisplayMetrics().density);
		// ORing in 0xFF000000 forces full alpha, so an rgb of 0x336699 becomes the opaque
		// 0xFF336699.
		header.setBackgroundColor(0xFF000000 | rgb);
	}

	/** Done (the home id, which saves), cancel (6) and the two help items. */
	boolean addMenuItems(Menu menu, int cancelLabel, int doneLabel) {
		// Only the done item may show in the action bar; the other items stay in the overflow.
		menu.add(0, android.R.id.home, 0, ResourceUtils.getString(this, doneLabel))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, MENU_CANCEL, 0, ResourceUtils.getString(this, cancelLabel));
		menu.add(0, MENU_HELP, 0, R.string.menu_help);
		menu.add(0, MENU_HELP_INDEX, 0, R.string.menu_help_index);
		return true;
	}

	/** The help items open the screen's page or the help index; false for any other item. */
	boolean handleHelpItem(MenuItem item, String indexPage, String screenPage) {
		// Other ids, done and cancel among them, return false so the caller can handle them.
		if (item.getItemId() == MENU_HELP)
			HTMLView.show(this, screenPage, -1, ViewMode.Inform);
		else if (item.getItemId() == MENU_HELP_INDEX)
			HTMLView.show(this, indexPage, -1, ViewMode.Inform);
		else
			return false;
		return true;
	}

	/** The help page of key in the help pages of kind prefix, e.g. help/eh_index.html. */
	String getHelpUrl(String prefix, String key) {
		// Plain concatenation with no checks: prefix "eh" and key "index" give help/eh_index.html.
		return "help/" + prefix + "_" + key + ".html";
	}

	/**
	 * Offers the app's variables under the title titleId; the one chosen replaces the text of the
	 * focused field, or without replace goes in at its cursor. owner and listener are not read.
	 */
	void openPicker(int titleId, boolean replace, Object owner, Object listener) {
		// The focused view is captured when the dialog opens, because focus may move while it
		// shows. The click writes only if that view is an EditText.
		final View focus = getWindow().getDecorView().findFocus();
		final String[] names = TaskerVars.getGlobalNames();
		editDialog = new AlertDialog.Builder(this)
			.setTitle(ResourceUtils.getString(this, titleId))
			.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!(focus instanceof EditText))
						return;
					if (replace)
						((EditText) focus).setText(names[which]);
					else
						ListUtil.insertText((EditText) focus, names[which]);
				}
			})
			.show();
	}

	/** Starts the app's picker of type for row i; the result comes back with REQUEST_FILE. */
	void setArgFromPicker(int i, PickerType type, Object options) {
		// The row is recorded for every type, but only a file picker is started. setArgFromPath
		// reads the row back when the result arrives.
		pendingArgIndex = i;
		if (type == PickerType.File)
			startActivityForResult(new Intent(this, FileSelect.class), REQUEST_FILE);
	}

	/** A picked path: it is the whole of a file argument ("f"), and goes in at the cursor of others. */
	void setArgFromPath(String path, String dataType) {
		// Writes to the row in pendingArgIndex, so a setArgFromPicker call must come first;
		// dataType must not be null.
		if (dataType.equals("f"))
			editViews[pendingArgIndex].setText(path);
		else
			ListUtil.insertText(editViews[pendingArgIndex], path);
	}

	@Override
	public void onDestroy() {
		// A showing dialog is dismissed before the window goes, and the reference is cleared
		// either way.
		if (editDialog != null && editDialog.isShowing())
			editDialog.dismiss();
		editDialog = null;
		super.onDestroy();
	}
}
