package net.ixletro.android.tasker;

/** A whole-number argument of an event or action. */
final class IntegerArgument {

	private final int value;

	IntegerArgument(int value) {
		this.value = value;
	}

	int getValue() {
		return value;
	}
}
