package net.ixletro.android.tasker;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/** The app's tasks by id, kept across a restart in a file of the app's private storage. */
final class TaskStore {

	private static TaskStore cached;

	private final File file;
	private final LinkedHashMap<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();

	private TaskStore(File file) {
		this.file = file;
		if (file.exists()) {
			Parcel parcel = Parcel.obtain();
			try {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					int read = 0;
					while (read < data.length)
						read += in.read(data, read, data.length - read);
				} finally {
					in.close();
				}
				parcel.unmarshall(data, 0, data.length);
				parcel.setDataPosition(0);
				Bundle all = parcel.readBundle(getClass().getClassLoader());
				for (String key : all.keySet()) {
					Task task = new Task(new BundleSource(all.getBundle(key)));
					tasks.put(task.getId(), task);
				}
			} catch (IOException e) {
				Log.error("TaskStore", "read " + file, e);
			} finally {
				parcel.recycle();
			}
		}
	}

	/** The store read afresh from storage. */
	static synchronized TaskStore get(Context context) {
		cached = new TaskStore(new File(context.getFilesDir(), "tasks"));
		return cached;
	}

	/** The store as last read, reading it only the first time. */
	static synchronized TaskStore getCached(Context context) {
		return cached != null ? cached : get(context);
	}

	int size() {
		return tasks.size();
	}

	/** scope -2: every task of the app; order Alpha, the one there is, sorts by name. */
	ArrayList<Task> getTasks(int scope, TaskSortOrder order) {
		ArrayList<Task> list = new ArrayList<Task>(tasks.values());
		Collections.sort(list, new Comparator<Task>() {
				public int compare(Task a, Task b) {
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
		return list;
	}

	/** Adds or replaces the task with its id, and stores all. */
	synchronized void add(Task task) throws IOException {
		tasks.put(task.getId(), task);
		Bundle all = new Bundle();
		for (Task t : tasks.values())
			all.putBundle(Integer.toString(t.getId()), t.getBundle(0).toBundle());
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeBundle(all);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(parcel.marshall());
			} finally {
				out.close();
			}
		} finally {
			parcel.recycle();
		}
	}
}
