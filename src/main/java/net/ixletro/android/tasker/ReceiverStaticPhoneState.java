/*
 * Writes the intent's "state" string extra to the debug log under the tag ReceiverStaticPhoneState
 * and does nothing else. An intent without that extra logs "state: null".
 */
package net.ixletro.android.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The manifest's receiver for the phone state, behind the phone idle, off-hook and ringing
 * events. The monitor that would raise those events is not part of this tree: it logs the state.
 */
public class ReceiverStaticPhoneState extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.debug("ReceiverStaticPhoneState", "state: " + intent.getStringExtra("state"));
	}
}
