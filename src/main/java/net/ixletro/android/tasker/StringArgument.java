package net.ixletro.android.tasker;

/** A text argument of an event or action. */
final class StringArgument {

	private final String value;

	StringArgument(String value) {
		this.value = value;
	}

	String getValue() {
		return value;
	}
}
