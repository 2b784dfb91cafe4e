/*
 * Sorts state ids by their titles, in the order the default locale's Collator gives.
 */
package net.ixletro.android.tasker;

import java.text.Collator;
import java.util.Comparator;

/** Orders state ids by their titles; FeatureStates.loadStateNames must have run. */
final class StateIdComparator implements Comparator {

	private final Collator collator = Collator.getInstance();

	/**
	 * Both arguments must be Integer ids; anything else throws ClassCastException.
	 */
	public int compare(Object a, Object b) {
		return collator.compare(FeatureStates.getStateTitle((Integer) a), FeatureStates.getStateTitle((Integer) b));
	}
}
