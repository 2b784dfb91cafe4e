/*
 * Maps the stored theme position to a style resource, resolves theme attributes to resource ids,
 * and converts dp to pixels. themeId reads the "theme" preference and falls back to the default
 * position when the stored value is out of range.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** The app's themes, in the order of the Settings theme spinner, and their attributes. */
final class ThemeUtils {

	private static final int[] themeIds = { R.style.AppTheme, R.style.AppTheme_Dark };

	static String[] themeNames(Context context) {
		return context.getResources().getStringArray(R.array.theme_names);
	}

	/** The style of the theme stored in Settings. */
	static int themeId(Context context) {
		int position = ListUtil.getPrefs(context).getInt("theme", ThemeConstants.DEFAULT);
		// With two themes, a stored 5 or -1 is out of range and yields themeIds[0].
		return themeIds[position >= 0 && position < themeIds.length ? position : ThemeConstants.DEFAULT];
	}

	/** The resource an attribute of the context's theme points at, 0 when it has none. */
	static int getAttrResource(Context context, int attr) {
		TypedValue value = new TypedValue();
		// Passing true for resolveRefs follows references down to the final resource. An attribute
		// that does not resolve gives 0.
		return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
	}

	static int dividerColorRes(Context context) {
		return getAttrResource(context, R.attr.dividerColour);
	}

	static int dpToPx(int dp) {
		// Uses the system resources' density, not a context's. At density 2.0, 52 dp becomes 104
		// px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
