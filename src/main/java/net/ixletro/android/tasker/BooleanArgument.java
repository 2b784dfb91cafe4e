/*
 * Immutable; ActionItem.getBoolArg builds it from the stored value.
 */
package net.ixletro.android.tasker;

/** A yes-or-no argument of an action. */
final class BooleanArgument {

	private final boolean value;

	BooleanArgument(boolean value) {
		this.value = value;
	}

	boolean getValue() {
		return value;
	}
}
