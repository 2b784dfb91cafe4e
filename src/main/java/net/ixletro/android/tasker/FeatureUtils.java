/*
 * Asks the platform's notification manager whether the user currently allows this app to post
 * notifications.
 */
package net.ixletro.android.tasker;

import android.app.NotificationManager;
import android.content.Context;

final class FeatureUtils {

	/** Whether the app may show notifications, where its custom notification tasks appear. */
	static boolean isSupported(Context context) {
		return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
	}
}
