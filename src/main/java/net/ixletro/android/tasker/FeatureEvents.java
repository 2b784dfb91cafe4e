/*
 * Collects search results from a spec table into the caller's list: one Match for each feature
 * whose parallel name contains the search text, or for every feature when includeAll is set. Each
 * Match keeps what is needed to show the name and open its help page, namely the kind, the code,
 * the help prefix and the spec's key. names must be at least as long as specs.
 */
package net.ixletro.android.tasker;

import android.content.Context;

import java.util.List;

/** The search over the features of a spec table. */
final class FeatureEvents {

	/** One feature found: its kind, code and name, and the help prefix and key of its page. */
	static final class Match {

		final FeatureType type;
		final int code;
		final String name;
		final String helpPrefix;
		final String helpKey;

		Match(FeatureType type, int code, String name, String helpPrefix, String helpKey) {
			this.type = type;
			this.code = code;
			this.name = name;
			this.helpPrefix = helpPrefix;
			this.helpKey = helpKey;
		}
	}

	/**
	 * Adds to list each feature of specs whose name (names runs parallel to specs) matches what
	 * the context asks for, or every feature when includeAll is set.
	 */
	static void addMatches(Context context, FeatureContext featureContext, FeatureType type, String[] names,
			String helpPrefix, FeatureSpec[] specs, boolean includeAll, List list) {
		for (int i = 0; i < specs.length; i++)
			if (includeAll || featureContext.matches(names[i]))
				list.add(new Match(type, specs[i].code, names[i], helpPrefix, specs[i].getKey()));
	}
}
