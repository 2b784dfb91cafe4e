/*
 * Holds a search text lower-cased once with the root locale, lower-cases each name the same way
 * and tests whether the name contains the text.
 */
package net.ixletro.android.tasker;

import java.util.Locale;

/** What a search over the app's features asks for: names that hold its text, in any case. */
final class FeatureContext {

	private final String text;

	FeatureContext(String text) {
		this.text = text.toLowerCase(Locale.ROOT);
	}

	boolean matches(String name) {
		return name.toLowerCase(Locale.ROOT).contains(text);
	}
}
