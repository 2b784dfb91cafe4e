/*
 * Holds the edited task and draws its actions as tappable rows, which refresh rebuilds after each
 * change. init must run before a task is set, because it keeps the activity and the click callback
 * that refresh attaches to every row. A task comes from setTask, setNameAndNew or showAction, and
 * save writes a copy of it to TaskStore, first giving a new task an id. Run marks arrive through
 * setCurrentAction and setNextAction, which may be called from another thread; they post refresh
 * to the UI thread. Locking stops selection changes, and release drops the references.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MacroEdit's content: the run and step buttons, the task's name and its actions by name. A tap
 * selects or unselects an action; the action a run is at and the one a stepped run waits before
 * are marked. A run that owns the task locks it; the view is busy while it loads or saves.
 */
final class MacroEditView extends LinearLayout {

	private static final String TAG = "MacroEditView";
	private static final int MENU_HELP = Menu.FIRST + 1;
	/**
	 * Row backgrounds. When marks overlap, current wins over next, and next wins over selected.
	 */
	private static final int SELECTED_COLOUR = 0xFFBBDEFB;
	private static final int CURRENT_COLOUR = 0xFFA5D6A7;
	private static final int NEXT_COLOUR = 0xFFFFE082;

	/**
	 * True only while setTask or save runs; both reset it at their end, save in a finally block.
	 */
	boolean busy = false;

	private Activity activity = null;
	private ActivityCallback callback = null;
	private Task task = null;
	private final EditText nameView;
	private final LinearLayout actionList;
	/**
	 * Action positions as boxed Integers. toggleSelection removes a position before it would add
	 * one, so a toggle never adds a duplicate.
	 */
	private final List<Integer> selection = new ArrayList<Integer>();
	/**
	 * Volatile so that a write from another thread is seen by refresh on the UI thread; -1 means
	 * no mark.
	 */
	private volatile int currentAction = -1;
	private volatile int nextAction = -1;
	private volatile boolean locked = false;
	/**
	 * One shared Runnable, so every change posts the same refresh.
	 */
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	MacroEditView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Inflating with this view as root attaches the layout's views to it, so the findViewById
		// calls below can find them.
		inflate(context, R.layout.macroedit, this);
		nameView = (EditText) findViewById(R.id.task_name);
		actionList = (LinearLayout) findViewById(R.id.action_list);
	}

	/**
	 * Starts the view for the activity; taps go to the callback. selected is an action to show
	 * selected (-1: none); the flags tell the caller's wishes (1 "son", 2 "amt", 4 and 8 always),
	 * which none of this editor's jobs reads.
	 */
	void init(Activity activity, ActivityCallback callback, int selected, int flags) {
		this.activity = activity;
		this.callback = callback;
		// Action names are loaded here, before any refresh asks ActionSpecs for a display name.
		ActionSpecs.initActionNames(activity);
		if (selected >= 0)
			selection.add(selected);
	}

	/** Edits the restored task, else a copy of the stored task of the id, else a new task. */
	void setTask(Task restored, int id) {
		busy = true;
		// The stored task is looked up even when a restored one is given. A restored task wins; a
		// stored task is copied, and the copy is what gets edited.
		Task stored = TaskStore.get(getContext()).getTask(id);
		if (restored != null)
			task = restored;
		else if (stored != null)
			task = stored.copy();
		else
			task = new Task(new BundleSource(new Bundle()));
		busy = false;
		showName(task.getName());
		refresh();
	}

	Task getTask() {
		return task;
	}

	int getTaskId() {
		return (task == null) ? -1 : task.getId();
	}

	int getActionCount() {
		return (task == null) ? 0 : task.getActionCount();
	}

	void showName(String name) {
		nameView.setText(name);
	}

	/** Edits a new task of that name. */
	void setNameAndNew(String name) {
		task = new Task(new BundleSource(new Bundle()));
		task.setName(name);
		showName(name);
		refresh();
	}

	/** Adds an action of the code with its spec's defaults at the end of the task and shows it. */
	void showAction(int code) {
		// Without a task, a new one is first made with the typed name, so the action always has a
		// task to join.
		if (task == null)
			setNameAndNew(nameView.getText().toString());
		task.addAction(new ActionItem(code));
		refresh();
	}

	/** Whether the edited name or actions differ from the stored task (always for a new one). */
	boolean hasChanges() {
		if (task == null)
			return false;
		// The field's text is pulled in first, so a typed but unsaved name counts as a change.
		takeName();
		Task stored = TaskStore.get(getContext()).getTask(task.getId());
		// Only the name, the action count and the action codes are compared, so argument edits
		// inside an action do not count. For example, stored codes 3,5 against edited codes 3,7
		// differ at index 1, which gives true.
		if (stored == null || !TextUtils.equals(stored.getName(), task.getName())
				|| stored.getActionCount() != task.getActionCount())
			return true;
		for (int i = 0; i < task.getActionCount(); i++)
			if (stored.getActionItem(i).getCode() != task.getActionItem(i).getCode())
				return true;
		return false;
	}

	/** Stores the task (only when it has changes, if asked), giving a new task its id; false when it could not be written. */
	boolean save(boolean onlyChanged) {
		// With onlyChanged and no changes, nothing is written and the method returns true.
		if (task == null || (onlyChanged && !hasChanges()))
			return true;
		takeName();
		busy = true;
		try {
			TaskStore store = TaskStore.get(getContext());
			// A negative id marks an unsaved task; it gets a new id from the store before the copy
			// is added.
			if (task.getId() < 0)
				task.setId(store.newId());
			// The store receives a copy made at this point.
			store.add(task.copy());
			return true;
		} catch (IOException e) {
			Log.error(TAG, "save task " + task.getId(), e);
			return false;
		} finally {
			busy = false;
		}
	}

	private void takeName() {
		if (task != null)
			task.setName(nameView.getText().toString());
	}

	void toggleSelection(int index) {
		if (locked)
			return;
		// remove gets the index as an Integer object, so it removes that value, not the element at
		// position index. When nothing was removed, the index is added.
		if (!selection.remove((Integer) index))
			selection.add(index);
		refresh();
	}

	boolean hasSelection() {
		return !selection.isEmpty();
	}

	/** The selected actions' positions, in order. */
	List getSelectedIndexes() {
		// A sorted copy, so callers see ascending positions whatever the tap order, and cannot
		// change the selection through the list.
		List<Integer> indexes = new ArrayList<Integer>(selection);
		Collections.sort(indexes);
		return indexes;
	}

	void clearSelection() {
		selection.clear();
		refresh();
	}

	/** Marks the action a run is at (-1: none); a change is shown on the UI thread. */
	void setCurrentAction(int index) {
		int old = currentAction;
		currentAction = index;
		// Posts only when the mark changes, so repeated calls with the same index draw nothing.
		if (old != index)
			post(refresher);
	}

	void setNextAction(int index) {
		int old = nextAction;
		nextAction = index;
		if (old != index)
			post(refresher);
	}

	void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Shows the actions again with their marks: the current one, the next one, the selected ones and what the last run did. */
	void refresh() {
		actionList.removeAllViews();
		// The list is rebuilt from scratch each time; a null task leaves it empty.
		for (int i = 0; task != null && i < task.getActionCount(); i++) {
			ActionState state = task.getActionState(i);
			TextView row = new TextView(getContext());
			row.setPadding(16, 16, 16, 16);
			// Positions are shown counting from 1, so position 0 reads "1. ". A mark prefix is
			// added when the row is current or next, and the last state in parentheses when there
			// is one.
			row.setText(((i == currentAction) ? "\u25B6 " : (i == nextAction) ? "\u25B7 " : "")
					+ (i + 1) + ". " + ActionSpecs.getActionDisplayName(task.getActionItem(i).getCode())
					+ ((state == null) ? "" : " (" + state + ")"));
			row.setBackgroundColor((i == currentAction) ? CURRENT_COLOUR : (i == nextAction) ? NEXT_COLOUR
					: selection.contains(i) ? SELECTED_COLOUR : 0);
			// The tag carries the position, so the shared callback can tell which row was tapped.
			row.setTag(i);
			row.setOnClickListener(callback);
			actionList.addView(row);
		}
	}

	void prepareMenu(Menu menu) {
		MenuUtils.addHelpItem(activity, MENU_HELP, menu);
	}

	/** Handles the view's own menu items; helpPage is the page its help item opens. */
	boolean handleMenuItem(MenuItem item, String helpPage) {
		if (item.getItemId() != MENU_HELP)
			return false;
		HTMLView.show(activity, helpPage, R.string.menu_help, ViewMode.Inform);
		return true;
	}

	/** An action chosen elsewhere ("actioncode" in a result) joins the task as the start extra does. */
	void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries an action code adds an action; any request code is
		// accepted.
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("actioncode"))
			showAction(data.getIntExtra("actioncode", -1));
	}

	/** The typed name goes into the task when the screen leaves the foreground. */
	void pause() {
		takeName();
	}

	/**
	 * Clears the references; afterwards getTaskId gives -1 and getActionCount gives 0.
	 */
	void release() {
		activity = null;
		callback = null;
		task = null;
	}
}
