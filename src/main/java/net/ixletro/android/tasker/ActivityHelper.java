package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/** Action bar and menu set-up shared by the app's screens. */
final class ActivityHelper {

	/**
	 * Home leads back (the screens save on it); the app icon shows beside it only when asked.
	 */
	static ActionBar setup(Activity activity, boolean showIcon) {
		ActionBar bar = activity.getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(showIcon);
		return bar;
	}

	/** The item that leaves a screen without saving, under the id the screen handles. */
	static void addMenuItems(Activity activity, int cancelId, Menu menu) {
		menu.add(0, cancelId, 0, R.string.button_label_cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}
