package net.ixletro.android.tasker;

/** A whole-number argument of an event or action: a number, or the name of a variable that holds one. */
final class IntegerArgument {

	private final int value;
	private final String variable;

	IntegerArgument(int value) {
		this.value = value;
		this.variable = null;
	}

	IntegerArgument(String variable) {
		this.value = 0;
		this.variable = variable;
	}

	int getValue() {
		return value;
	}

	boolean isVariable() {
		return variable != null;
	}
}
