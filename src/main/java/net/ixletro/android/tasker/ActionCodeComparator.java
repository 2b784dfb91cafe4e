/*
 * Sorts boxed action codes alphabetically by display name, so that a list of codes can be shown in
 * name order.
 */
package net.ixletro.android.tasker;

import java.util.Comparator;

/** Orders action codes by the names the actions show; initActionNames must have run. */
final class ActionCodeComparator implements Comparator {

	public int compare(Object a, Object b) {
		return ActionSpecs.getActionDisplayName((Integer) a).compareTo(ActionSpecs.getActionDisplayName((Integer) b));
	}
}
