/*
 * Sorts boxed event codes by their titles with the default locale's collator, so the order follows
 * the user's language rather than raw character codes.
 */
package net.ixletro.android.tasker;

import java.text.Collator;
import java.util.Comparator;

/** Orders event codes by their titles; EventSpecs.loadLabels must have run. */
final class EventCodeComparator implements Comparator {

	private final Collator collator = Collator.getInstance();

	public int compare(Object a, Object b) {
		return collator.compare(EventSpecs.getEventTitle((Integer) a), EventSpecs.getEventTitle((Integer) b));
	}
}
