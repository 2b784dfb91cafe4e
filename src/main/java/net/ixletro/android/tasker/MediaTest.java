/*
 * Returns the media_test_names string array from the given Resources, read anew on each call.
 */
package net.ixletro.android.tasker;

import android.content.res.Resources;

/** The media facts the media test action reads: their labels. */
final class MediaTest {

	static String[] getTestNames(Resources res) {
		return res.getStringArray(R.array.media_test_names);
	}
}
