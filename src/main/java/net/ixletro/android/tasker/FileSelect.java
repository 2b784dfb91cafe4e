/*
 * A folder browser activity that starts at external storage and returns a chosen file's path. show
 * rebuilds the parallel entries and names lists for a folder, so a list position maps straight to
 * a File. Tapping a folder calls show again, and tapping a file ends the activity with RESULT_OK.
 */
package net.ixletro.android.tasker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's file picker: the entries of a folder, starting at the external storage; a folder opens,
 * a file is the result, in the extra "path".
 */
public class FileSelect extends ListActivity {

	private File dir;
	private List<File> entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(Environment.getExternalStorageDirectory());
	}

	/** Lists dir, its parent ("..") first where it has one. */
	private void show(File folder) {
		dir = folder;
		entries = new ArrayList<File>();
		List<String> names = new ArrayList<String>();
		// The root has no parent, so no ".." entry is shown there.
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			names.add("..");
		}
		File[] files = folder.listFiles();
		// listFiles gives null when the folder cannot be listed; the list then holds only the
		// parent entry, if any.
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				entries.add(f);
				names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
			}
		}
		setTitle(folder.getPath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File chosen = entries.get(position);
		if (chosen.isDirectory())
			show(chosen);
		else {
			setResult(RESULT_OK, new Intent().putExtra("path", chosen.getPath()));
			finish();
		}
	}
}
