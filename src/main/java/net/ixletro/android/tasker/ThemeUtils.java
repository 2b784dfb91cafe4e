package net.ixletro.android.tasker;

import android.content.res.Resources;

/** Theme and size helpers. */
final class ThemeUtils {

	private ThemeUtils() {
	}

	static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
