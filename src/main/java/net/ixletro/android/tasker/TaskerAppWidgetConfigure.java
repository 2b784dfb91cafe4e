/*
 * Sends an update broadcast to each of the app's widget providers that has widgets placed, listing
 * their ids.
 */
package net.ixletro.android.tasker;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/** The app's home-screen widgets. */
final class TaskerAppWidgetConfigure {

	/** Asks each of the app's widget providers to update the widgets of it that are placed. */
	static void refreshWidgets(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Each broadcast is addressed to the provider's own component and carries the widget ids
		// the manager reports for that provider.
		for (AppWidgetProviderInfo info : manager.getInstalledProvidersForPackage(context.getPackageName(), null)) {
			int[] ids = manager.getAppWidgetIds(info.provider);
			// A provider with no placed widgets gets no broadcast.
			if (ids.length > 0)
				context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		}
	}
}
