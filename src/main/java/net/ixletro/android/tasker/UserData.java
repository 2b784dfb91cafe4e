/*
 * Looks up the app's tasks by exact name in the cached TaskStore for popup scenes. hasTask tests
 * presence and getTaskIcon returns the task's icon.
 */
package net.ixletro.android.tasker;

import android.content.Context;

/** What a popup scene asks about the user's own data: the app's tasks, found by name in TaskStore. */
class UserData {

	private final Context context;

	UserData(Context context) {
		this.context = context;
	}

	private Task findTask(String name) {
		// Scans every task in alphabetical order. The first exact, case-sensitive name match wins,
		// and no match gives null.
		for (Task task : TaskStore.getCached(context).getTasks(-2, TaskSortOrder.Alpha))
			if (task.getName().equals(name))
				return task;
		return null;
	}

	boolean hasTask(String name) {
		return findTask(name) != null;
	}

	/** The named task's icon, null for a task without one or for an unknown name. */
	Icon getTaskIcon(String name) {
		Task task = findTask(name);
		return task == null ? null : task.getIcon();
	}
}
