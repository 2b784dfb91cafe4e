/*
 * Picks the language for texts and guide from the saved "lang" setting, and decides from the index
 * page name whether a guide exists.
 */
package net.ixletro.android.tasker;

import android.content.SharedPreferences;

import java.util.Locale;

/** The language of the app's texts and guide. */
final class LangUtils {

	/** The language chosen in Settings, else the device's. */
	static String savedLanguage(SharedPreferences prefs) {
		return prefs.getString("lang", Locale.getDefault().getLanguage());
	}

	/** Whether a guide is written for the language of that index page (HTMLView.getIndexName). */
	static boolean hasUserGuide(String indexName) {
		// An empty index name means there is no guide; a null name would throw.
		return indexName.length() > 0;
	}
}
