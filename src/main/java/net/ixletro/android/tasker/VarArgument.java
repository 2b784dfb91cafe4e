/*
 * Holds a plugin's configuration bundle. From it come a summary text, a validity flag and the text
 * style that marks a plugin that is not yet configured.
 */
package net.ixletro.android.tasker;

import android.graphics.Typeface;
import android.os.Bundle;

/**
 * A plugin's argument: the bundle its edit screen gave, with the summary that came with it; null
 * until the plugin was configured.
 */
final class VarArgument {

	private Bundle bundle;

	Bundle getBundle() {
		return bundle;
	}

	void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	String getSummary() {
		String summary = bundle == null ? null : bundle.getString(PluginEvents.EXTRA_STRING_BLURB);
		// A null bundle, or a bundle without the blurb extra, gives an empty summary and never
		// null.
		return summary == null ? "" : summary;
	}

	/** Italic while there is no valid configuration. */
	int getStyle() {
		return isValid() ? Typeface.NORMAL : Typeface.ITALIC;
	}

	boolean isValid() {
		// Null is checked first, so PluginEvents.isValidBundle only ever receives a bundle.
		return bundle != null && PluginEvents.isValidBundle(bundle);
	}
}
