/*
 * Holds the default theme position, an index into the theme list of ThemeUtils.
 */
package net.ixletro.android.tasker;

final class ThemeConstants {

	/** Position of the theme used until one is chosen in Settings (the "theme" pref). */
	static final int DEFAULT = 0;
}
