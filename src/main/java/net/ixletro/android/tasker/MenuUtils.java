/*
 * Adds items to an options Menu, all in group 0 with order 0, so they keep the order in which they
 * are added. Labels of the first and third kinds go through ResourceUtils, so a hidden text number
 * shows in brackets.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/** Adds the editors' menu items; labels are the app's string numbers. */
final class MenuUtils {

	static void addItem(Activity activity, int id, int labelId, Menu menu) {
		menu.add(0, id, 0, ResourceUtils.getString(activity, labelId));
	}

	static void addHelpItem(Activity activity, int id, Menu menu) {
		// This label is passed to Menu as a resource id, without going through ResourceUtils.
		menu.add(0, id, 0, R.string.menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	/** An item shown in the action bar with the icon of the theme attribute iconAttr. */
	static void addActionItem(Activity activity, int id, Menu menu, int labelId, int iconAttr) {
		menu.add(0, id, 0, ResourceUtils.getString(activity, labelId))
			.setIcon(ThemeUtils.getAttrResource(activity, iconAttr))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}
}
