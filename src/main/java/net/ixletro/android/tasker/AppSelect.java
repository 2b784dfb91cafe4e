/*
 * List screen that queries the launcher activities, sorts them by label and shows them after an
 * optional "no app" row. A tap packs the choice into a Bundle under the AppSelectResult keys,
 * returns it with RESULT_OK and closes the screen. The offset kept in first keeps list positions
 * and the apps list in step.
 */
package net.ixletro.android.tasker;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's app picker: the launchable apps by label, after a "no app" entry unless only apps may
 * be chosen. The result's bundle "ssc" (read by AppSelectResult) holds the chosen app, or none.
 */
public class AppSelect extends ListActivity {

	private static final String EXTRA_NO_NONE = "onlySelectable";

	private List<ResolveInfo> apps;
	/**
	 * 1 when the "no app" row leads the list, else 0; the list position minus first is the index
	 * into apps.
	 */
	private int first;

	/**
	 * The intent that starts the picker. Of its flags only onlySelectable is read: it leaves out the
	 * "no app" entry. The other flags and the two trailing arguments ask for modes this picker
	 * does not have.
	 */
	static Intent makeIntent(boolean apps, boolean activities, boolean shortcuts, boolean multiple,
			boolean onlySelectable, boolean tasks, Object preselect, Object exclude) {
		return new Intent().setClassName(AppSelect.class.getPackage().getName(), AppSelect.class.getName())
			.putExtra(EXTRA_NO_NONE, onlySelectable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		// Sorted by the same labels that are shown below, so the row order matches the order of
		// apps.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

		List<String> labels = new ArrayList<String>();
		first = getIntent().getBooleanExtra(EXTRA_NO_NONE, false) ? 0 : 1;
		if (first == 1)
			labels.add(getString(R.string.app_select_none));
		for (ResolveInfo app : apps)
			labels.add(app.loadLabel(pm).toString());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		Bundle result = new Bundle();
		// With the "no app" row present, position 0 reports a count of 0 and no app.
		if (position < first)
			result.putInt(AppSelectResult.KEY_COUNT, 0);
		else {
			// Example: with the "no app" row present, position 3 is apps[2].
			ResolveInfo app = apps.get(position - first);
			result.putInt(AppSelectResult.KEY_COUNT, 1);
			result.putString(AppSelectResult.KEY_PACKAGE, app.activityInfo.packageName);
			result.putString(AppSelectResult.KEY_CLASS, app.activityInfo.name);
			result.putString(AppSelectResult.KEY_LABEL, app.loadLabel(getPackageManager()).toString());
		}
		// A back press skips this and leaves the result cancelled.
		setResult(RESULT_OK, new Intent().putExtra("ssc", result));
		finish();
	}
}
