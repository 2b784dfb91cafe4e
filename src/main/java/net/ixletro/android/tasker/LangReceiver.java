/*
 * On any received broadcast, tells Settings to release its download state and then to refresh the
 * download button, in that order.
 */
package net.ixletro.android.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears the end of a language guide download started from Settings. */
final class LangReceiver extends BroadcastReceiver {

	private final Settings settings;

	LangReceiver(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		settings.releaseLangDownload();
		settings.updateLangDownloadButton();
	}
}
