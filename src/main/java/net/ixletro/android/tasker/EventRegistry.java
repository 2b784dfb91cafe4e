/*
 * Sorts a list of category keys in place. Keys other than secondLast and last come first, ordered
 * by the collator on their resource titles, then secondLast, then last. The rank difference
 * decides first, and titles are compared only between keys of equal rank.
 */
package net.ixletro.android.tasker;

import android.content.Context;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Orders the category keys of a spec table. */
final class EventRegistry {

	/**
	 * Sorts keys by the titles that titleIds gives them, then moves secondLast and last to the
	 * end in that order.
	 */
	static void sortCategories(final Context context, final int secondLast, final int last, final List keys,
			final Map titleIds) {
		final Collator collator = Collator.getInstance();
		Collections.sort(keys, new Comparator() {
			public int compare(Object a, Object b) {
				final int rank = rank(a) - rank(b);
				return rank != 0 ? rank : collator.compare(title(a), title(b));
			}

			private int rank(Object key) {
				return key.equals(last) ? 2 : key.equals(secondLast) ? 1 : 0;
			}

			private String title(Object key) {
				return ResourceUtils.getString(context, (Integer) titleIds.get(key));
			}
		});
	}
}
