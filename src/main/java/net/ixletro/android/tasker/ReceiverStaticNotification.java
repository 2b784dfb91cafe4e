/*
 * Writes each received intent's action to the debug log under the tag ReceiverStaticNotification
 * and does nothing else. An intent with no action logs "clicked: null".
 */
package net.ixletro.android.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The manifest's receiver for clicks on the app's notifications, behind the notification clicked
 * event. The monitor that would raise that event is not part of this tree: it logs the click.
 */
public class ReceiverStaticNotification extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.debug("ReceiverStaticNotification", "clicked: " + intent.getAction());
	}
}
