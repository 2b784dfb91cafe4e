package net.ixletro.android.tasker;

import android.content.Context;

/** The user's tasks as the popup scenes ask for them by name, answered from TaskStore. */
class UserData {

	private final Context context;

	UserData(Context context) {
		this.context = context;
	}

	boolean hasTask(String name) {
		return findTask(name) != null;
	}

	/** The icon of the task of that name, null when there is no such task or it has no icon. */
	Icon getTaskIcon(String name) {
		Task task = findTask(name);
		return task == null ? null : task.getIcon();
	}

	private Task findTask(String name) {
		for (Task task : TaskStore.getCached(context).getTasks(-2, TaskSortOrder.Alpha))
			if (task.getName().equals(name))
				return task;
		return null;
	}
}
